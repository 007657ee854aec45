/*
 * Loads the login layout from login.fxml into a 1000 by 700 scene on the stage JavaFX passes to
 * start; main hands control to Application.launch, which creates the stage and calls start.
 */
package com.example.schedulerapp;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/* Starts the program: the login screen in a window */
public class ScheduleApp extends Application {
    @Override
    public void start(Stage stage) throws IOException {
        FXMLLoader loginLoader = new FXMLLoader(ScheduleApp.class.getResource("login.fxml"));
        stage.setScene(new Scene(loginLoader.load(), 1000, 700));
        stage.setTitle("Scheduler App");
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}

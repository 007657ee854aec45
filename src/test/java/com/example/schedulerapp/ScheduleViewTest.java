package com.example.schedulerapp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* Drives the window as ScheduleApp opens it, firing mouse clicks on its buttons */
class ScheduleViewTest {
    static Stage stage;
    Model model = new Model();

    @BeforeAll
    static void startFx() {
        Platform.startup(() -> { });
    }

    @BeforeEach
    void openWindow() throws Exception {
        ScheduleDataTest.clearTables();
        stage = fx(() -> {
            Stage window = new Stage();
            new ScheduleApp().start(window);
            return window;
        });
    }

    static <T> T fx(Callable<T> job) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    static BorderPane root() {
        return (BorderPane) stage.getScene().getRoot();
    }

    static void click(Parent in, String text) throws Exception {
        Node button = fx(() -> in.lookupAll(".button").stream()
                .filter(b -> ((Button) b).getText().equals(text)).findFirst().orElseThrow());
        fx(() -> {
            Event.fireEvent(button, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
    }

    static void type(String id, String text) throws Exception {
        fx(() -> {
            ((TextField) root().lookup("#" + id)).setText(text);
            return null;
        });
    }

    @Test
    void managerNavigates() throws Exception {
        click(root(), "Manager Login");
        assertNotNull(root().getLeft().lookup(".button"));
        assertNotNull(root().getBottom());
        click(root(), "Staff Manager");
        assertNotNull(root().getCenter().lookup("#addFirstName"));
        click(root(), "Edit");
        assertNotNull(root().getCenter().lookup("#editID"));
        click(root(), "Remove");
        assertNotNull(root().getCenter().lookup("#removeID"));
        click(root(), "View");
        assertNotNull(root().getCenter().lookup("#employees"));
        click(root(), "Add");
        assertNotNull(root().getCenter().lookup("#addLastName"));
        click(root(), "Schedule");
        int windows = Window.getWindows().size();
        click(root(), "Add Shift");
        assertEquals(windows + 1, Window.getWindows().size());
        fx(() -> {
            ((Stage) Window.getWindows().get(windows)).close();
            return null;
        });
        click(root(), "Logout");
        assertNull(root().getTop());
        click(root(), "Manager Login");
        assertNotNull(root().getTop());
    }

    @Test
    void employeeNavigates() throws Exception {
        click(root(), "Employee Login");
        BorderPane view = (BorderPane) root().getCenter();
        Node side = view.lookup("#leftSideButtons");
        click(root(), "Paystub");
        assertFalse(side.isVisible());
        click(root(), "Schedule");
        assertTrue(side.isVisible());
        Node daily = view.getCenter();
        click(root(), "Weekly");
        assertNotSame(daily, view.getCenter());
        click(root(), "Logout");
        assertNotNull(root().lookup("#rootBorderPane"));
    }

    @Test
    void addsAndRemovesEmployees() throws Exception {
        click(root(), "Manager Login");
        click(root(), "Staff Manager");
        type("addFirstName", "Ann");
        type("addLastName", "Lee");
        click((Parent) root().getCenter(), "Add");
        assertEquals("allEmployees/1.Ann.Lee", model.staff.getEmployees());
        click((Parent) root().getLeft(), "Remove");
        Exception error = assertThrows(RuntimeException.class, () -> click((Parent) root().getCenter(), "Remove"));
        assertInstanceOf(NumberFormatException.class, error.getCause().getCause());
        assertEquals("allEmployees/1.Ann.Lee", model.staff.getEmployees());
        type("removeID", "1");
        click((Parent) root().getCenter(), "Remove");
        assertEquals("allEmployees", model.staff.getEmployees());
    }
}

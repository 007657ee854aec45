/*
 * Builds the shared back end by opening one JDBC connection, handing it to Staff and Schedule, and
 * creating a ScheduleClient that supplies getEmployees.
 */
package com.example.schedulerapp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

public class Model {
    protected Staff staff;
    protected Schedule schedule;
    private Connection dbConnection;
    ScheduleClient sc;
    
    public Model() {
        // Runs first because Staff and Schedule take the connection; if the connection fails, they
        // receive null.
        connectDataBase();
        staff = new Staff(dbConnection);
        schedule = new Schedule(dbConnection);
        // The host comes from the schedule.server.host system property, with a fixed fallback; the
        // port is always 8989.
        sc = new ScheduleClient(System.getProperty("schedule.server.host", "10.237.93.139"), 8989);
    }
    
    /* Connect to database */
    protected String connectDataBase() {
        try {
            dbConnection = DriverManager.getConnection("jdbc:mysql://localhost:3306/ScheduleApp", "root", "password");
            return "Successfully connected to database.";
        } catch (Exception e) {
            System.out.println(e.fillInStackTrace());
        }
        return "Couldn't connect to database.";
    }
   
    /**
     * Inserts one sample shift for employee 3.
     */
    public static void main(String[] args) {
        Model model = new Model();
        model.schedule.addShift(3, "2022-03-10", 1200, 2100);
    }

    public ArrayList<String> getEmployees() {
        return this.sc.returnFormattedEmployee();
    }
}

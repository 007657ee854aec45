/*
 * Runs insert, update, delete and select statements on the Employees table over a connection given
 * by its creator, and never opens or closes that connection itself. Each write method catches any
 * exception, prints it and returns false, and otherwise returns true. getEmployees packs every row
 * into one slash-separated string, or returns "fail" on an exception.
 */
package com.example.schedulerapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class Staff {
    /** Runs the employee queries against the Employees table */
    private Connection dbConnection;

    /**
     * Stores the connection unchecked; with null, each method's NullPointerException is caught, so
     * writes return false and getEmployees returns "fail".
     */
    protected Staff(Connection c) {
        this.dbConnection = c;
    }

    //addEmployee -> adds new employee to the database, false when it was not added
    protected boolean addEmployee(String firstName, String lastName) {
        String query = "insert into Employees (first_name,last_name) values (?, ?)";
        try (PreparedStatement myStatement = dbConnection.prepareStatement(query)) {
            myStatement.setString(1, firstName);
            myStatement.setString(2, lastName);
            // The affected-row count is discarded, so success means only that no exception
            // occurred.
            myStatement.executeUpdate();
        } catch (Exception e) {
            System.out.println(e.fillInStackTrace());
            return false;
        }
        System.out.println("Employee Added");
        return true;
    }

    //editEmployee -> changes the first and last name of the employee with that ID, false on error
    protected boolean editEmployee(int ID, String firstName, String lastName) {
        String query = "update Employees set first_name = ?, last_name = ? where employee_id = ?";
        try (PreparedStatement myStatement = dbConnection.prepareStatement(query)) {
            myStatement.setString(1, firstName);
            myStatement.setString(2, lastName);
            myStatement.setInt(3, ID);
            // An ID matching no row updates zero rows and still returns true.
            myStatement.executeUpdate();
        } catch (Exception e) {
            System.out.println(e.fillInStackTrace());
            return false;
        }
        System.out.println("Employee Edited");
        return true;
    }

    /**
     * The int ID is written straight into the statement text; as in edit, a missing ID still
     * returns true.
     */
    protected boolean removeEmployee(int ID) {
        try (Statement myStatement = dbConnection.createStatement()) {
            String query = "delete from Employees where employee_id = " + ID;
            myStatement.executeUpdate(query);
        } catch (Exception e) {
            System.out.println(e.fillInStackTrace());
            return false;
        }
        System.out.println("Employee Removed");
        return true;
    }

    //getEmployees -> returns all employees as one "/"-separated string, or "fail" on error
    protected String getEmployees() {
        try (Statement myStatement = dbConnection.createStatement()) {
            String allEmployees = "allEmployees";
            String query = "select * from Employees";
            ResultSet myRs = myStatement.executeQuery(query);
            while (myRs.next()) {
                // A row (7, Ann, Lee) becomes "7.Ann.Lee", so two rows give
                // "allEmployees/7.Ann.Lee/8.Bo.Yu"; an empty table returns "allEmployees" alone.
                String line = myRs.getString("employee_ID") + "." + myRs.getString("first_name") + "." + myRs.getString("last_name");
                allEmployees += "/" + line;
            }
            return allEmployees;
        } catch (Exception e) {
            System.out.println(e.fillInStackTrace());
            // Any failure, including a null connection, yields "fail" instead of a partial list.
            return "fail";
        }
    }

}

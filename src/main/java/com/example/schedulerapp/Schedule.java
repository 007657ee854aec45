package com.example.schedulerapp;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs shift queries over the shared connection. SQL errors are printed and swallowed, so callers
 * see a partial or header-only result rather than an exception.
 */
public class Schedule {

    private final Connection dbConnection;

    protected Schedule(Connection c) {
        dbConnection = c;
    }

    /* the add shift function it is given the following
        int ID - the ID is the ID of the employee working the shift
        String date - the date of the shift in yyyy-mm-dd format, must be added exactly as this
        int start - start time in military time format xx:xx for example 6:45 would be 645 and 10:10 would be 1010 (not 1000)
        int end - the end time must also be in the above format
        Example: 4, 2021-02-20, 1300, 2200 is a correct entry for a new shift
     */
    protected void addShift(int ID, String date, int start, int end) {
        // Date.valueOf throws IllegalArgumentException for text not in yyyy-[m]m-[d]d form, before
        // any query runs. toString then writes it back as yyyy-mm-dd.
        Date newDate = Date.valueOf(date);
        try (Statement myStatement = dbConnection.createStatement()) {
            // Every value is sent quoted, and the database converts it to the column type. Times
            // stay as plain integers, so 645 means 6:45.
            myStatement.executeUpdate("INSERT INTO shifts (" +
                    "employee_id, full_date, start_time, end_time) " +
                    "VALUES " +
                    "('" + ID + "', '" + newDate + "', '" + start + "', '" + end + "')");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /* the remove shift function it is given the following
       String ID - the ID is the ID of the employee working the shift
       String date - the date of the shift in yyyy-mm-dd format, must be added exactly as this
       int start - start time in military time format xx:xx for example 6:45 would be 645 and 10:10 would be 1010 (not 1000)
       int end - the end time must also be in the above format
       Example: 21, 2023-03-29, 1900, 2200 is a correct entry for an old shift
    */
    protected void removeShift(String ID, String date, int start, int end) {
        Date newDate = Date.valueOf(date);

        // Deletes every row matching all four values, duplicates included. Zero matches is not
        // treated as an error.
        try (PreparedStatement myStatement = dbConnection.prepareStatement(
                    "DELETE FROM shifts " +
                            "WHERE (employee_id = ?)" +
                            " AND (full_date = ?)" +
                            " AND (start_time = ?)" +
                            " AND (end_time = ?)"
            )) {
            // The employee id is bound as a string here, while addShift takes an int.
            myStatement.setString(1, ID);
            myStatement.setDate(2, newDate);
            myStatement.setInt(3, start);
            myStatement.setInt(4, end);
            myStatement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /* Get all shifts on a given date */
    protected String getShifts(String date) {

        Date newDate = Date.valueOf(date);
        // The result starts with the command name, then "/date.id.start.end" per row. For example,
        // one shift gives "getShifts/2022-03-10.3.1200.2100", and no rows gives just "getShifts".
        String response = "getShifts";
        try (Statement myStatement = dbConnection.createStatement()) {
            ResultSet myRs = myStatement.executeQuery(
                    "SELECT * FROM shifts " +
                            "WHERE (full_date = '" + newDate + "')");
            while (myRs.next()) {
                response = response + "/" + myRs.getString("full_date") + "." + myRs.getString("employee_id") + "." +
                        myRs.getString("start_time") + "." + myRs.getString("end_time");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return response;
    }


    /* Get all shifts between two given dates */
    protected String getShiftsByWeek(String startDate, String endDate) {
        // Both bounds are inclusive. A start later than the end matches nothing and returns only
        // the header.
        Date newStart = Date.valueOf(startDate);
        Date newEnd = Date.valueOf(endDate);

        String response = "getShiftsByWeek";
        try (Statement myStatement = dbConnection.createStatement()) {
            ResultSet myRs = myStatement.executeQuery(
                    "SELECT * FROM shifts " +
                            "WHERE (full_date >= '" + newStart + "')" +
                            " AND (full_date <= '" + newEnd + "')");
            while (myRs.next()) {
                response = response + "/" + myRs.getString("full_date") + "." + myRs.getString("employee_id") + "." +
                        myRs.getString("start_time") + "." + myRs.getString("end_time");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return response;
    }

    /* Get a specific employee's shifts between two dates */
    protected String getEmployeeShiftsByWeek(int ID, String startDate, String endDate) {
        Date newStart = Date.valueOf(startDate);
        Date newEnd = Date.valueOf(endDate);

        // Same response format as getShiftsByWeek, but with the employee filter added.
        String response = "getEmployeeShiftsByWeek";
        try (Statement myStatement = dbConnection.createStatement()) {
            ResultSet myRs = myStatement.executeQuery(
                    "SELECT * FROM shifts " +
                            "WHERE (full_date >= '" + newStart + "')" +
                            " AND (full_date <= '" + newEnd + "')" +
                            " AND (employee_id = " + ID + ")");
            while (myRs.next()) {
                response = response + "/" + myRs.getString("full_date") + "." + myRs.getString("employee_id") + "." +
                        myRs.getString("start_time") + "." + myRs.getString("end_time");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected String allShifts() {
        String response = "allShifts";
        try (Statement myStatement = dbConnection.createStatement()) {
            ResultSet myRs = myStatement.executeQuery(
                    "SELECT * FROM shifts");
            while (myRs.next()) {
                // Field order here is id before date, unlike the other shift queries, so parsers
                // must handle each command separately.
                response = response + "/" + myRs.getString("employee_id") + "." + myRs.getString("full_date") + "." +
                        myRs.getString("start_time") + "." + myRs.getString("end_time");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return response;
    }
}

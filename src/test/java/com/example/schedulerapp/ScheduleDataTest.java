/*
 * Integration tests that run model.staff, model.schedule and ScheduleServer against a live MySQL
 * database and check the slash-separated strings they return. Both tables are truncated before
 * each test, which also resets MySQL auto-increment counters, so ids start at 1. The last test
 * serves on port 8989 from a background thread, expects Model.getEmployees to read through it, and
 * expects an empty list once the server is gone.
 */
package com.example.schedulerapp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* Runs against the ScheduleApp database, whose two tables are emptied before each test */
class ScheduleDataTest {
    Model model = new Model();

    /**
     * Each call opens a new connection to the local ScheduleApp schema and returns a Statement on
     * it.
     */
    static Statement database() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/ScheduleApp", "root", "password").createStatement();
    }

    /**
     * Shared with ScheduleViewTest so both suites start from empty tables with ids counting from
     * 1.
     */
    static void clearTables() throws Exception {
        try (Statement s = database()) {
            s.execute("TRUNCATE TABLE Employees");
            s.execute("TRUNCATE TABLE shifts");
        }
    }

    @BeforeEach
    void setUp() throws Exception {
        clearTables();
    }

    @Test
    void staffAddsListsAndRemovesEmployees() {
        model.staff.addEmployee("Ann", "Lee");
        model.staff.addEmployee("Bob", "Ray");
        // Ids follow insert order after the truncate in setUp: 1 for Ann, 2 for Bob.
        assertEquals("allEmployees/1.Ann.Lee/2.Bob.Ray", model.staff.getEmployees());
        model.staff.removeEmployee(1);
        assertEquals("allEmployees/2.Bob.Ray", model.staff.getEmployees());
        // A Staff built with null is expected to answer "fail" for reads and false for writes, and
        // a 60-character name is expected to be refused, leaving the table unchanged as the last
        // check shows.
        assertEquals("fail", new Staff(null).getEmployees());
        assertFalse(model.staff.addEmployee("A".repeat(60), "Lee"));
        assertFalse(model.staff.editEmployee(2, "A".repeat(60), "Lee"));
        assertFalse(new Staff(null).removeEmployee(2));
        assertEquals("allEmployees/2.Bob.Ray", model.staff.getEmployees());
    }

    @Test
    void scheduleQueriesShifts() {
        model.schedule.addShift(3, "2022-03-07", 900, 1700);
        model.schedule.addShift(4, "2022-03-10", 1200, 2100);
        model.schedule.addShift(3, "2022-03-13", 645, 1010);
        model.schedule.addShift(3, "2022-03-14", 800, 1600);
        // Query replies serialize each shift as date.employee.start.end after the request name.
        assertEquals("getShifts/2022-03-10.4.1200.2100", model.schedule.getShifts("2022-03-10"));
        // Both ends of the range are inclusive: the 03-07 and 03-13 shifts are returned, the 03-14
        // shift is not.
        assertEquals("getShiftsByWeek/2022-03-07.3.900.1700/2022-03-10.4.1200.2100/2022-03-13.3.645.1010",
                model.schedule.getShiftsByWeek("2022-03-07", "2022-03-13"));
        assertEquals("getEmployeeShiftsByWeek/2022-03-07.3.900.1700/2022-03-13.3.645.1010",
                model.schedule.getEmployeeShiftsByWeek(3, "2022-03-07", "2022-03-13"));
        // removeShift takes the employee id as a String, while addShift takes an int.
        model.schedule.removeShift("3", "2022-03-07", 900, 1700);
        model.schedule.removeShift("3", "2022-03-14", 800, 1600);
        // allShifts puts the employee id first, unlike the date-first order of the query replies.
        assertEquals("allShifts/4.2022-03-10.1200.2100/3.2022-03-13.645.1010", model.schedule.allShifts());
        // A date not written as yyyy-MM-dd is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> model.schedule.addShift(3, "03/10/2022", 900, 1700));
    }

    @Test
    void serverAnswersEachRequestFromTheDatabase() {
        model.staff.addEmployee("Ann", "Lee");
        model.schedule.addShift(1, "2022-03-10", 900, 1700);
        ScheduleServer server = new ScheduleServer(model);
        // Each reply must equal the direct model call, so the server adds no framing of its own.
        assertEquals(model.staff.getEmployees(), server.reply("allEmployees"));
        assertEquals(model.schedule.getShifts("2022-03-10"), server.reply("getShifts/2022-03-10"));
        assertEquals(model.schedule.getShiftsByWeek("2022-03-07", "2022-03-13"), server.reply("getShiftsByWeek/2022-03-07/2022-03-13"));
        assertEquals(model.schedule.getEmployeeShiftsByWeek(1, "2022-03-07", "2022-03-13"),
                server.reply("getEmployeeShiftsByWeek/1/2022-03-07/2022-03-13"));
        assertEquals(model.schedule.allShifts(), server.reply("allShifts"));
        assertEquals("fail", server.reply("dropEverything"));
        // A malformed date must come back as "fail", which needs the model's error to be a
        // RuntimeException that reply catches.
        assertEquals("fail", server.reply("getShifts/tomorrow"));
    }

    @Test
    void modelGetsEmployeesThroughTheServer() throws Exception {
        model.staff.addEmployee("Ann", "Lee");
        // Binding fails with an exception if another process already holds port 8989.
        ServerSocket serverSocket = new ServerSocket(8989);
        Thread server = new Thread(() -> new ScheduleServer(model).serve(serverSocket));
        server.start();
        assertEquals(List.of("1 Ann Lee"), model.getEmployees());
        // Closing the socket breaks the blocked accept, so serve returns and join can finish.
        serverSocket.close();
        server.join();
        // With nothing listening the connection is refused, and the expected empty list matches
        // ScheduleClient's error path.
        assertEquals(List.of(), model.getEmployees());
    }
}

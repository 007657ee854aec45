/*
 * Maps each request line to a query on the shared Model and writes the query's string back as one
 * line. serve handles connections one at a time on the calling thread, and main binds port 8989
 * and blocks in serve. Runtime exceptions raised while answering, and requests with no matching
 * name, both come back as "fail".
 */
package com.example.schedulerapp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/* Answers the program's requests: one request line and one reply line a connection */
public class ScheduleServer {
    private final Model model;

    public ScheduleServer(Model model) {
        this.model = model;
    }

    /* Requests and arguments are separated by "/", as in the replies */
    protected String reply(String request) {
        String[] parts = request.split("/");
        try {
            // A name that matches no case, such as "dropEverything", falls out of the switch to
            // the final "fail".
            switch (parts[0]) {
                case "allEmployees":
                    return model.staff.getEmployees();
                case "getShifts":
                    return model.schedule.getShifts(parts[1]);
                case "getShiftsByWeek":
                    return model.schedule.getShiftsByWeek(parts[1], parts[2]);
                case "getEmployeeShiftsByWeek":
                    // parts[1] must parse as an int; a non-numeric id raises
                    // NumberFormatException, caught below.
                    return model.schedule.getEmployeeShiftsByWeek(Integer.parseInt(parts[1]), parts[2], parts[3]);
                case "allShifts":
                    return model.schedule.allShifts();
            }
        } catch (RuntimeException e) {
            System.out.println(e.fillInStackTrace());
        }
        return "fail";
    }

    /* Serves until the socket is closed */
    protected void serve(ServerSocket serverSocket) {
        // accept blocks; closing the socket from another thread makes accept throw, the error is
        // printed, and the loop then sees isClosed and ends.
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                String request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                // A connection that ends before any line arrives gets "fail" without reaching
                // reply.
                new PrintWriter(socket.getOutputStream(), true).println(request == null ? "fail" : reply(request));
            } catch (IOException e) {
                System.out.println(e.fillInStackTrace());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket serverSocket = new ServerSocket(8989);
        System.out.println("Schedule server listening on port 8989");
        new ScheduleServer(new Model()).serve(serverSocket);
    }
}

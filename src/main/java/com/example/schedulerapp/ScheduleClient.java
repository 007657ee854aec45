/*
 * Opens a new socket to the schedule server for each request, sends one request line and parses
 * the single reply line. Connection and protocol failures are printed and end as an empty list, so
 * callers never see the IOException.
 */
package com.example.schedulerapp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

/* Asks the schedule server for data, one request a connection */
public class ScheduleClient {
    private final String host;
    private final int port;

    public ScheduleClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    //returnFormattedEmployee -> one "<id> <first> <last>" a employee, or an empty list on error
    public ArrayList<String> returnFormattedEmployee() {
        ArrayList<String> employees = new ArrayList<>();
        try (Socket socket = new Socket(host, port)) {
            new PrintWriter(socket.getOutputStream(), true).println("allEmployees");
            // Reads exactly one line because the server writes one reply line per connection and
            // then closes it.
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            if (reply == null || reply.equals("fail")) {
                // A reply of null (stream ended) or "fail" is sent to the same catch as connection
                // errors, so it too yields the empty list.
                throw new IOException("The schedule server answered " + reply);
            }
            // The first slash-separated part echoes the request name, so the loop starts at index
            // 1; "allEmployees/1.Ann.Lee" gives "1 Ann Lee".
            String[] parts = reply.split("/");
            for (int i = 1; i < parts.length; i++) {
                employees.add(parts[i].replace('.', ' '));
            }
        } catch (IOException e) {
            System.out.println(e.fillInStackTrace());
        }
        return employees;
    }
}

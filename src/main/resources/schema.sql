-- The ScheduleApp database: staff in Employees, their shifts in shifts.
CREATE DATABASE IF NOT EXISTS ScheduleApp;
USE ScheduleApp;

CREATE TABLE IF NOT EXISTS Employees (
    employee_id INT AUTO_INCREMENT PRIMARY KEY,
    first_name VARCHAR(50),
    last_name VARCHAR(50)
);

-- Times are whole numbers in military form, 645 for 6:45.
CREATE TABLE IF NOT EXISTS shifts (
    employee_id INT,
    full_date DATE,
    start_time INT,
    end_time INT
);

package com.example.schedulerapp;

/**
 * Declares no members, so nothing else can depend on its contents.
 */
public class ScheduleView {
}

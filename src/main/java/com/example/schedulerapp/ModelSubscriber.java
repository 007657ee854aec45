package com.example.schedulerapp;

/**
 * Declares no methods, so implementing it imposes no obligations.
 */
public interface ModelSubscriber {
}

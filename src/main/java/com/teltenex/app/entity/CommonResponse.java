package com.teltenex.app.entity;

/**
 * Server reply without data; status 0 means success.
 */
public class CommonResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Holds id, status, message and url strings behind read-only accessors. The class itself never
 * assigns them.
 */
package com.melrerex.rentals.datamanager.model;

public class HarResponse {
    private String id;
    private String status;
    private String message;
    private String url;

    public String id() {
        return id;
    }

    public String status() {
        return status;
    }

    public String message() {
        return message;
    }

    public String url() {
        return url;
    }
}

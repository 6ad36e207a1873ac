/*
 * NetworkException whose message is always the fixed text below.
 */
package com.melrerex.rentals.datamanager.model;

public class NetworkRequestFailedException extends NetworkException {
    public NetworkRequestFailedException() {
        super("Request failed.");
    }
}

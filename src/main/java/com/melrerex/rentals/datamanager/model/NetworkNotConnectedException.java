/*
 * NetworkException whose message is always the fixed text below.
 */
package com.melrerex.rentals.datamanager.model;

public class NetworkNotConnectedException extends NetworkException {
    public NetworkNotConnectedException() {
        super("Network not connected.");
    }
}

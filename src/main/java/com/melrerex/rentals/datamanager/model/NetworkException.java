/*
 * IOException subtype that carries a caller-supplied detail message.
 */
package com.melrerex.rentals.datamanager.model;

import java.io.IOException;

public class NetworkException extends IOException {
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}

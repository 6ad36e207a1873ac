/*
 * Checked exception that carries only a caller-supplied detail message.
 */
package com.melrerex.rentals.datamanager.model;

public class MessageException extends Exception {
    public MessageException(String detailMessage) {
        super(detailMessage);
    }
}

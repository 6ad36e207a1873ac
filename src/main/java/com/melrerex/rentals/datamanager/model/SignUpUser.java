/*
 * Read-only response holder. Gson fills userId and user from the keys userid and userinfo, and
 * fills message and status by their field names.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class SignUpUser {

    @SerializedName("userid")
    private int    userId;
    private String message;
    private String status;
    @SerializedName("userinfo")
    private User   user;

    public String message() {
        return message;
    }

    public String status() {
        return status;
    }

    public User user() {
        return user;
    }

    public int userId() {
        return userId;
    }

}

/*
 * Sign-in response. The status text decides between success and a required terms step, and the
 * message and nested user container are passed to the caller.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

import util.StringUtils;

public class SocialSignInResult {
    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "userinfo")
    private UserContainer user;

    public boolean isSuccessful() {
        return StringUtils.isEqual(status, "success");
    }

    /**
     * A status that matches neither text makes both checks false.
     */
    public boolean isTosRequired() {
        return StringUtils.isEqual(status, "tos_require");
    }

    public String message() {
        return message;
    }

    public UserContainer user() {
        return user;
    }
}

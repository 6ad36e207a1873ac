/*
 * Gson target for user info whose key names differ from User's, such as firstname, officename, a
 * pref map and an integer mls_premium. convertToUser turns these into a User, choosing the email
 * and phone according to whether a member number is present.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import util.StringUtils;

public class UserContainer {

    @SerializedName(value = "userid")
    private int userId;

    @SerializedName(value = "member_number")
    private String memberNumber;

    @SerializedName(value = "username")
    private String login;

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "firstname")
    private String firstName;

    @SerializedName(value = "lastname")
    private String lastName;

    @SerializedName(value = "screenName")
    private String screenName;

    @SerializedName(value = "phone")
    private String phone;

    @SerializedName(value = "photo")
    private String photoSmall;

    @SerializedName(value = "photo_large")
    private String photoLarge;

    @SerializedName(value = "officeid")
    private String officeId;

    @SerializedName(value = "office_number")
    private int officeNumber;

    @SerializedName(value = "officename")
    private String officeName;

    /**
     * String preferences. For non-realtors, the phone number is read from this map and not from
     * the phone field.
     */
    @SerializedName(value = "pref")
    Map<String, String> preferences;

    /**
     * Numeric flag; convertToUser treats any positive value as true.
     */
    @SerializedName(value = "mls_premium")
    private int mlsPremium;

    public User convertToUser() {
        // Uses the same test as User.isRealtor, so the converted user is classed the same way.
        boolean isRealtor = StringUtils.isNotEmpty(memberNumber);
        // Non-realtors take their email from the login, so a realtor's email stays null when the
        // email key is missing.
        String userEmail = isRealtor ? email : login;
        String userPhone;
        if (isRealtor) {
            // Only realtors use the top-level phone field, which AppUtils.stripNonDigits processes
            // first.
            userPhone = AppUtils.stripNonDigits(phone);
        } else {
            // Null when the map or its phone key is missing.
            userPhone = preferences != null && preferences.containsKey("phone") ? preferences.get("phone") : null;
        }
        // mlsPremium > 0 maps 1 to true and maps 0 or a negative value to false.
        return User.build(userId, memberNumber, login, userEmail, firstName, lastName, screenName, userPhone,
                          photoSmall, photoLarge, officeId, officeNumber, officeName, mlsPremium > 0);

    }
}

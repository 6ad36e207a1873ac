/*
 * Builds a request body from sign-in credentials. It copies the tokens and token type, turns the
 * expiry into seconds remaining, and sets the terms flag only when the terms were accepted.
 */
package com.melrerex.rentals.datamanager.model;

import com.auth0.android.result.Credentials;

import com.google.gson.annotations.SerializedName;

public class SocialSignInData {
    @SerializedName(value = "access_token")
    private String accessToken;

    @SerializedName(value = "expires_in")
    private Long expiresIn;

    @SerializedName(value = "id_token")
    private String idToken;

    @SerializedName(value = "tos")
    private Integer tosAccepted;

    @SerializedName(value = "token_type")
    private String type;

    public static SocialSignInData create(Credentials socialAccount, boolean tosAccepted) {
        SocialSignInData socialSignInData = new SocialSignInData();
        socialSignInData.accessToken = socialAccount.getAccessToken();
        socialSignInData.type = socialAccount.getType();
        socialSignInData.idToken = socialAccount.getIdToken();
        // Integer division truncates toward zero, so an expiry 90500 ms from now gives 90, and an
        // already expired credential gives a negative value.
        socialSignInData.expiresIn = (socialAccount.getExpiresAt().getTime() - System.currentTimeMillis()) / 1000;
        // When the terms were not accepted the field stays null, and Gson leaves null fields out
        // by default, so the key is absent rather than 0.
        if (tosAccepted) {
            socialSignInData.tosAccepted = 1;
        }
        return socialSignInData;
    }

}

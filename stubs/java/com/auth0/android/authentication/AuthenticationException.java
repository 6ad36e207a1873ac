// Stand-in for Auth0 (com.auth0.android.authentication.AuthenticationException): the error a failed
// or cancelled sign-in reports, with its code and description.
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

public class AuthenticationException extends Auth0Exception {
    private final String code;
    private final String description;

    public AuthenticationException(String code, String description) {
        super("An error occurred when trying to authenticate with the server.");
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCanceled() {
        return "a0.authentication_canceled".equals(code);
    }
}

// Stand-in for Auth0 (com.auth0.android.Auth0): a sign-in service the project holds no tenant for;
// keeps the client id and domain read from the app's com_auth0_* string resources.
package com.auth0.android;

import android.content.Context;

public class Auth0 {
    private final String clientId;
    private final String domain;

    public Auth0(Context context) {
        this(string(context, "com_auth0_client_id"), string(context, "com_auth0_domain"));
    }

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("The 'R.string." + name + "' value it's not defined in your project's resources file.");
        }
        return context.getString(id);
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }
}

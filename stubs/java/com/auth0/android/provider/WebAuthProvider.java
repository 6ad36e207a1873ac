// Stand-in for Auth0 (com.auth0.android.provider.WebAuthProvider): web sign-in needs a browser and
// an Auth0 tenant, neither of which is here. start() opens nothing: it answers at once, on the
// calling thread, with credentials for the chosen connection (an unsigned JWT id token whose sub
// and email are made from the connection name, so each connection is one fixed social account),
// or with an AuthenticationException when no connection was chosen.
package com.auth0.android.provider;

import android.app.Activity;
import android.util.Base64;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class WebAuthProvider {

    public static Builder login(Auth0 account) {
        return new Builder(account);
    }

    public static class Builder {
        private final Auth0 account;
        private String connection;
        private String scope = "openid profile email";
        private String scheme = "https";
        private String audience;

        Builder(Auth0 account) {
            this.account = account;
        }

        public Builder withConnection(String connectionName) {
            this.connection = connectionName;
            return this;
        }

        public Builder withScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder withScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder withAudience(String audience) {
            this.audience = audience;
            return this;
        }

        public void start(Activity context, Callback<Credentials, AuthenticationException> callback) {
            if (connection == null || connection.isEmpty()) {
                callback.onFailure(new AuthenticationException("a0.invalid_configuration", "No connection was chosen."));
                return;
            }
            String user = connection.replaceAll("[^A-Za-z0-9]", "") + "-user";
            String claims = "{\"iss\":\"https://" + account.getDomain() + "/\",\"aud\":\"" + account.getClientId()
                    + "\",\"sub\":\"" + connection + "|" + user + "\",\"email\":\"" + user + "@social.example\""
                    + ",\"given_name\":\"" + connection + "\",\"family_name\":\"User\",\"nickname\":\"" + user + "\"}";
            String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims) + ".";
            callback.onSuccess(new Credentials(idToken, "access-" + user, "Bearer", null,
                    new Date(System.currentTimeMillis() + 86400 * 1000L), scope));
        }

        private static String encode(String json) {
            return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}

// Stand-in for the AWS SDK (com.amazonaws.auth.CognitoCachingCredentialsProvider): Cognito is a
// sign-in service these machines can't reach and the project holds no identity pool for. The upload
// it signs goes to the local server, which needs no credentials; this keeps what it was given.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }
}

// Stand-in for Google Play services (com.google.android.gms.common.api.ResolvableApiException): an
// ApiException the user can resolve through the dialog its Status holds (see Status for why this is
// a stand-in).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mStatus.hasResolution()) {
            activity.startIntentSenderForResult(mStatus.getResolution().getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}

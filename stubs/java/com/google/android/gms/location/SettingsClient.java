// Stand-in for Google Play services location (com.google.android.gms.location.SettingsClient): needs
// the Play services host these machines lack. Without that host there is no settings dialog to
// offer, so every check answers that the settings are satisfied.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        source.setResult(new LocationSettingsResponse());
        return source.getTask();
    }
}

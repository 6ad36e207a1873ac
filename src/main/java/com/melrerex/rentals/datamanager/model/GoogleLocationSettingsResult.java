/*
 * Models the three outcomes of a location settings check as subclasses. Only ResolutionRequired
 * carries data: the ApiException behind that outcome.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.common.api.ApiException;

public abstract class GoogleLocationSettingsResult {

    public static class Success extends GoogleLocationSettingsResult { }

    public static class SettingsChangeUnavailable extends GoogleLocationSettingsResult { }

    public static class ResolutionRequired extends GoogleLocationSettingsResult {
        public ApiException apiException;

        public ResolutionRequired(ApiException apiException) {
            this.apiException = apiException;
        }
    }
}

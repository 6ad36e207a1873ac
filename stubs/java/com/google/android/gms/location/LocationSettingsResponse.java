// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse):
// needs the Play services host these machines lack. The answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}

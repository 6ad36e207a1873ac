// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback):
// needs the Play services host these machines lack. Receives what the FusedLocationProviderClient
// stand-in gets from android.location.LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}

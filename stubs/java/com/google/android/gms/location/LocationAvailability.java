// Stand-in for Google Play services location (com.google.android.gms.location.LocationAvailability):
// needs the Play services host these machines lack. Whether fixes can currently be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}

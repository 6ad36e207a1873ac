/*
 * Relays both location callbacks to a delegate LocationCallback reached through a weak reference,
 * so the object that registers this wrapper does not keep the delegate reachable. After the
 * delegate is collected, every callback does nothing.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

public class LocationCallbackWrapper extends LocationCallback {

    private final WeakReference<LocationCallback> weakRef;

    public LocationCallbackWrapper(LocationCallback callback) {
        weakRef = new WeakReference<>(callback);
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        // Read again on each call, since the delegate may be collected between two callbacks.
        LocationCallback locationCallback = weakRef.get();
        if (locationCallback != null) {
            locationCallback.onLocationAvailability(availability);
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        LocationCallback locationCallback = weakRef.get();
        if (locationCallback != null) {
            locationCallback.onLocationResult(result);
        }
    }
}

package com.melrerex.rentals.datamanager;

import location.UpdateCallback;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import rx.StreamEmitter;

/**
 * Pushes only the last location of each result batch. Batches with no location, and any that
 * arrive after disposal, are dropped.
 */
class LocationUpdateCallback extends UpdateCallback {
    final LocationDataSource dataSource;
    final StreamEmitter<Location> emitter;

    LocationUpdateCallback(LocationDataSource dataSource, StreamEmitter<Location> emitter) {
        this.dataSource = dataSource;
        this.emitter = emitter;
    }

    @Override
    public void onResult(LocationResult result) {
        if (!emitter.isDisposed()) {
            Location location = result.getLastLocation();
            if (location != null) {
                emitter.next(location);
            }
        }
    }

    @Override
    public void onAvailability(LocationAvailability availability) {
        // Availability changes are not handled.
    }
}

/*
 * Passes fused location callbacks into an RxJava Observable: each result sends its most recent
 * location to the emitter, and LocationDataSource removes the callback when the subscriber
 * disposes.
 */
package com.melrerex.rentals.datamanager;

import com.google.android.gms.location.LocationCallback;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import io.reactivex.rxjava3.core.ObservableEmitter;

class LocationUpdateCallback extends LocationCallback {
    final LocationDataSource dataSource;
    final ObservableEmitter<Location> emitter;

    LocationUpdateCallback(LocationDataSource dataSource, ObservableEmitter<Location> emitter) {
        this.dataSource = dataSource;
        this.emitter = emitter;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A result that arrives after dispose but before removal takes effect is dropped; a result
        // without a last location emits nothing.
        if (!emitter.isDisposed()) {
            Location location = result.getLastLocation();
            if (location != null) {
                emitter.onNext(location);
            }
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        // Availability changes are not handled.
    }
}

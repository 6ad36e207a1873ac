/*
 * Forwards fused location updates into an RxJava stream by pushing each result's last location to
 * an ObservableEmitter held only weakly, so the registered callback does not keep the emitter
 * alive. Results are dropped once the emitter is collected or disposed.
 */
package com.melrerex.rentals.datamanager.model;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;

public class LocationCallbackObservableEmitterWrapper extends LocationCallback {

    private final WeakReference<ObservableEmitter<Location>> weakRef;

    public LocationCallbackObservableEmitterWrapper(ObservableEmitter<Location> emitter) {
        weakRef = new WeakReference<>(emitter);
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) { }

    @Override
    public void onLocationResult(LocationResult result) {
        ObservableEmitter<Location> emitter = weakRef.get();
        // A null LocationResult is ignored instead of being dereferenced.
        if (emitter == null || emitter.isDisposed() || result == null) {
            return;
        }

        // Only the most recent location of a batched result is emitted; earlier ones are skipped.
        Location location = result.getLastLocation();
        if (location != null) {
            emitter.onNext(location);
        }
    }
}

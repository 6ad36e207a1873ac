// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient):
// needs the Play services host these machines lack; hands on to android.location.LocationManager
// (GPS provider), where a Robolectric run can set a fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands fused location requests on to the platform LocationManager, with one listener for each
 * callback; a listener counts down the request's update count, unregisters itself when it reaches
 * zero, and ignores any fix that arrives after it was replaced or removed.
 */
public class FusedLocationProviderClient {
    /** One listener per callback, shared by every client as the real service does. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Looper target = looper != null ? looper : Looper.myLooper();
        try {
            removeListener(callback);
            UpdateListener listener = new UpdateListener(callback, request.getNumUpdates());
            synchronized (listeners) {
                listeners.put(callback, listener);
            }
            // Only the GPS provider is asked and the request's priority is ignored, unlike the
            // library's fused provider, which picks its location sources by priority.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, target);
            // A recent fix is handed over at once, as the fused provider does.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                new Handler(target).post(() -> listener.onLocationChanged(last));
            }
            source.setResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            removeListener(callback);
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private void removeListener(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private final class UpdateListener implements LocationListener {
        private final LocationCallback callback;
        private int remaining;

        UpdateListener(LocationCallback callback, int numUpdates) {
            this.callback = callback;
            this.remaining = numUpdates;
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (listeners) {
                if (listeners.get(callback) != this || remaining <= 0) {
                    return;
                }
                remaining--;
            }
            if (remaining == 0) {
                removeListener(callback);
            }
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(true));
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(false));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}

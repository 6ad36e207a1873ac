/*
 * Turns three callback-based location services into RxJava sources: the Play Services location
 * settings check and Mapbox place search as Singles, and fused location updates as an Observable.
 * Each uses create, so the work starts at subscription and every subscriber makes its own request.
 * Disposing cancels the geocoding call or removes the location callback. Results come back through
 * GeocodeResultCallback and LocationUpdateCallback, which hold the emitters.
 */
package com.melrerex.rentals.datamanager;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.GoogleLocationSettingsResult;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.mapbox.geojson.BoundingBox;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

class LocationDataSource {
    /**
     * Read once, when the class is initialized, through the application instance that
     * MyApplication.onCreate sets.
     */
    private static String mapboxToken = MyApplication.getInstance().getString(R.string.mapbox_access_token);

    // This limits where searches are done in terms of bounding box.
    private static BoundingBox usBounds = BoundingBox.fromLngLats(
        -106.64840698242188, 25.822144306879686,
        -93.49365234375, 36.500529337632265
    );

    private Context context;

    LocationDataSource(Context context) {
        this.context = context;
    }

    Single<GoogleLocationSettingsResult> checkSettings(LocationSettingsRequest request) {
        // Success, ResolutionRequired and SettingsChangeUnavailable all arrive as values, so a
        // settings problem the caller can act on comes through onSuccess, not onError.
        return Single.create(e -> checkLocationSettings(request, e));
    }

    private void checkLocationSettings(LocationSettingsRequest request, SingleEmitter<GoogleLocationSettingsResult> emitter) {
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(context).checkLocationSettings(request);

        // A failed task reaches both listeners. Whichever listener terminates the emitter first
        // decides the result, and the other one's emission is ignored.
        task
            .addOnCompleteListener(r -> onLocationSettingsComplete(emitter, task, r))
            .addOnFailureListener(e -> onLocationSettingsFailed(emitter, task, e));
    }

    private static void onLocationSettingsComplete(SingleEmitter<GoogleLocationSettingsResult> emitter, Task<LocationSettingsResponse> task, Task<LocationSettingsResponse> r) {
        if (!emitter.isDisposed()) {
            try {
                LocationSettingsResponse response = r.getResult(ApiException.class);
                emitter.onSuccess(new GoogleLocationSettingsResult.Success());
            } catch (ApiException e) {
                // Other status codes emit nothing here, so the Single ends through the failure
                // listener's error.
                switch (e.getStatusCode()) {
                    case 6: // resolution required
                        emitter.onSuccess(new GoogleLocationSettingsResult.ResolutionRequired(e));
                        break;
                    case 8502: // settings change unavailable
                        emitter.onSuccess(new GoogleLocationSettingsResult.SettingsChangeUnavailable());
                        break;
                }
            }
        }
    }

    private static void onLocationSettingsFailed(SingleEmitter<GoogleLocationSettingsResult> emitter, Task<LocationSettingsResponse> task, Exception e) {
        // Uses the task's own exception. If the complete listener has already finished the
        // emitter, this call does nothing.
        emitter.tryOnError(task.getException());
    }



    Single<List<MapboxPlace>> searchPlaces(String query) {
        return Single.create(e -> geocodeQuery(query, e));
    }

    private void geocodeQuery(String query, SingleEmitter<List<MapboxPlace>> emitter) {
        // Searches are limited both by usBounds and by country, and autocomplete lets partial
        // queries match.
        MapboxGeocoding client = MapboxGeocoding.builder()
            .accessToken(mapboxToken)
            .baseUrl(context.getString(R.string.geocoding_base_url))
            .bbox(usBounds)
            // limits the search to the given country
            .country("US")
            .autocomplete(true)
            .query(query)
            .build();

        // Registered before the call is enqueued, so disposing mid-request cancels the HTTP call.
        emitter.setCancellable(client::cancelCall);
        client.enqueueCall(new GeocodeResultCallback(this, emitter));
    }



    Observable<Location> locationUpdates(LocationRequest request) {
        return Observable.create(e -> requestLocationUpdates(request, e));
    }

    /**
     * Location callbacks run on the main looper. An error is reported only if the request task
     * fails; otherwise updates continue until the subscriber disposes.
     */
    private void requestLocationUpdates(LocationRequest request, ObservableEmitter<Location> emitter) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        LocationCallback callback = new LocationUpdateCallback(this, emitter);

        // Set before the request starts, so a dispose at any point unregisters this exact callback
        // instance.
        emitter.setCancellable(() -> removeLocationUpdates(client, callback));

        Task<Void> task = client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        task.addOnFailureListener(e -> reportLocationError(task, emitter, e));
    }

    private static void removeLocationUpdates(FusedLocationProviderClient client, LocationCallback callback) {
        client.removeLocationUpdates(callback);
    }

    private static void reportLocationError(Task<Void> task, ObservableEmitter<Location> emitter, Exception e) {
        // A failure whose task carries no exception leaves the Observable open.
        if (task.getException() != null) {
            emitter.tryOnError(task.getException());
        }
    }
}

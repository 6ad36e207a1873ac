package com.melrerex.rentals.datamanager;

import geocoding.GeocodingClient;

import location.FusedClient;
import location.LocationApi;
import location.SettingsRequest;
import location.SettingsResponse;
import location.UpdateCallback;

import tasks.PlayTask;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.melrerex.rentals.datamanager.model.GoogleLocationSettingsResult;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.mapbox.geojson.BoundingBox;

import java.util.List;

import rx.SingleValue;
import rx.SingleValueEmitter;
import rx.Stream;
import rx.StreamEmitter;

/**
 * Wraps the location-settings check, place search and location updates as Rx sources.
 */
class LocationDataSource {
    private static String mapboxToken = "YOUR_MAPBOX_ACCESS_TOKEN";

    // This limits where searches are done in terms of bounding box.
    private static BoundingBox usBounds = BoundingBox.fromLngLats(
        -106.64840698242188, 25.822144306879686,
        -93.49365234375, 36.500529337632265
    );

    private Context context;

    LocationDataSource(Context context) {
        this.context = context;
    }

    /**
     * Emits Success, ResolutionRequired or SettingsChangeUnavailable. A failed task is sent to the
     * error channel.
     */
    SingleValue<GoogleLocationSettingsResult> checkSettings(SettingsRequest request) {
        return SingleValue.create(e -> checkLocationSettings(request, e));
    }

    private void checkLocationSettings(SettingsRequest request, SingleValueEmitter<GoogleLocationSettingsResult> emitter) {
        PlayTask<SettingsResponse> task = LocationApi.settingsClient(context).check(request);

        task
            .onComplete(r -> onLocationSettingsComplete(emitter, task, r))
            .onFailure(e -> onLocationSettingsFailed(emitter, task, e));
    }

    private static void onLocationSettingsComplete(SingleValueEmitter<GoogleLocationSettingsResult> emitter, PlayTask<SettingsResponse> task, PlayTask<SettingsResponse> r) {
        // Nothing is emitted once the subscriber has disposed. result throws ApiException when the
        // settings are not met.
        if (!emitter.isDisposed()) {
            try {
                SettingsResponse response = r.result(ApiException.class);
                emitter.success(new GoogleLocationSettingsResult.Success());
            } catch (ApiException e) {
                switch (e.getStatusCode()) {
                    case 6: // resolution required
                        emitter.success(new GoogleLocationSettingsResult.ResolutionRequired(e));
                        break;
                    case 8502: // settings change unavailable
                        emitter.success(new GoogleLocationSettingsResult.SettingsChangeUnavailable());
                        break;
                }
            }
        }
    }

    /**
     * Reports the exception held by the task, not the parameter.
     */
    private static void onLocationSettingsFailed(SingleValueEmitter<GoogleLocationSettingsResult> emitter, PlayTask<SettingsResponse> task, Exception e) {
        emitter.error(task.exception());
    }



    SingleValue<List<MapboxPlace>> searchPlaces(String query) {
        return SingleValue.create(e -> geocodeQuery(query, e));
    }

    /**
     * Search is limited to the US bounding box and country. Autocomplete lets partial input match.
     */
    private void geocodeQuery(String query, SingleValueEmitter<List<MapboxPlace>> emitter) {
        GeocodingClient client = GeocodingClient.builder()
            .accessToken(mapboxToken)
            .bbox(usBounds)
            // limits the search to the given country
            .country("US")
            .autocomplete(true)
            .query(query)
            .build();

        // Disposing the subscription cancels the request while it is in flight.
        emitter.setCancellable(client::cancel);
        client.enqueue(new GeocodeResultCallback(this, emitter));
    }



    Stream<Location> locationUpdates(LocationRequest request) {
        return Stream.create(e -> requestLocationUpdates(request, e));
    }

    /**
     * Updates are delivered on the main looper.
     */
    private void requestLocationUpdates(LocationRequest request, StreamEmitter<Location> emitter) {
        FusedClient client = LocationApi.fusedClient(context);
        UpdateCallback callback = new LocationUpdateCallback(this, emitter);

        // The cancellable is set before the request is made, so disposing at any point removes the
        // callback.
        emitter.setCancellable(() -> removeLocationUpdates(client, callback));

        PlayTask<Void> task = client.requestUpdates(request, callback, Looper.getMainLooper());
        task.onFailure(e -> reportLocationError(task, emitter, e));
    }

    private static void removeLocationUpdates(FusedClient client, UpdateCallback callback) {
        client.removeUpdates(callback);
    }

    /**
     * The stream errors only when the task actually holds an exception.
     */
    private static void reportLocationError(PlayTask<Void> task, StreamEmitter<Location> emitter, Exception e) {
        if (task.exception() != null) {
            emitter.error(task.exception());
        }
    }
}

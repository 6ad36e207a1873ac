/*
 * Turns a Mapbox geocoding response into the list of MapboxPlace values that
 * LocationDataSource.searchPlaces emits. A feature is kept only if its name mentions Texas or TX
 * and its center has non-zero coordinates; kept names lose the country suffix and are split into
 * city and state parts. A network failure errors the Single, while a response with no body
 * succeeds with an empty list.
 */
package com.melrerex.rentals.datamanager;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import io.reactivex.rxjava3.core.SingleEmitter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GeocodeResultCallback implements Callback<GeocodingResponse> {
    final LocationDataSource dataSource;
    final SingleEmitter<List<MapboxPlace>> emitter;

    GeocodeResultCallback(LocationDataSource dataSource, SingleEmitter<List<MapboxPlace>> emitter) {
        this.dataSource = dataSource;
        this.emitter = emitter;
    }

    @Override
    public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> r) {
        List<MapboxPlace> data = new ArrayList<>();

        // Retrofit returns a null body for unsuccessful HTTP responses, so those also produce an
        // empty list.
        if (r.body() != null) {
            for (CarmenFeature place : r.body().features()) {
                String fullName = place.placeName();
                Point location = place.center();
                LatLng pos = null;
                // A zero latitude or longitude counts as missing, and a null position drops the
                // feature in the filter below.
                if (location != null && location.latitude() != 0.0 && location.longitude() != 0.0) {
                    pos = new LatLng(location.latitude(), location.longitude());
                }
                LatLngBounds bounds = null;
                if (place.bbox() != null) {
                    bounds = new LatLngBounds(new LatLng(place.bbox().south(), place.bbox().west()),
                        new LatLng(place.bbox().north(), place.bbox().east()));
                }

                // The check runs on the upper-cased name before the suffix is removed. "Austin,
                // Texas, United States" passes through " TEXAS,", but a name ending in "Texas"
                // with nothing after it matches none of the four patterns.
                if (fullName != null && pos != null && StringUtils.containsAny(fullName.toUpperCase(Locale.US), " TX,", " TX ", " TEXAS,", " TEXAS ")) {
                    String city;
                    String state;
                    fullName = fullName.replace(", United States", "")
                        .replace(", USA", "");
                    // Split at the second comma.
                    if (StringUtils.countMatches(fullName, ',') >= 2) {
                        // Example: "100 Main St, Austin, TX 78701" gives city "100 Main St,
                        // Austin" and state "TX 78701". "Austin, Texas" has one comma, so all of
                        // it becomes the city and the state is empty.
                        int i = StringUtils.ordinalIndexOf(fullName, ",", 2);
                        city = StringUtils.substring(fullName, 0, i);
                        state = StringUtils.substring(fullName, i + 1);
                    } else {
                        city = fullName;
                        state = "";
                    }

                    MapboxPlace mapboxPlace = new MapboxPlace(fullName.replace(", United States", "")
                        .replace(", USA", ""), city.trim(), state.trim(), pos, bounds, place.placeType());
                    data.add(mapboxPlace);
                }
            }
        }

        emitter.onSuccess(data);
    }

    @Override
    public void onFailure(Call<GeocodingResponse> call, Throwable t) {
        // tryOnError neither throws nor reaches the global Rx handler when the subscriber has
        // already disposed.
        emitter.tryOnError(t);
    }
}

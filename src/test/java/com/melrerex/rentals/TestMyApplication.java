package com.melrerex.rentals;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Filter;
import com.squareup.picasso.Picasso;

import app.search.SearchFilters;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import server.ApiServer;
import timber.log.Timber;

/**
 * Robolectric creates this in place of MyApplication (it looks for "Test" + the manifest's
 * application class). One JVM creates the application once per test, while Picasso's singleton
 * and Timber's trees are static: they are cleared first, so each test starts as a fresh process.
 * The local API server runs in the same JVM on the port of the app's base URL setting.
 */
public class TestMyApplication extends MyApplication {
    public static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = ApiServer.start(Uri.parse(getString(R.string.api_base_url)).getPort());
        }
        Timber.uprootAll();
        try {
            Field instance = FavoritesDataManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Saves the filters onboarding leaves: Austin, apartments and single-family homes. */
    public static void saveOnboardingFilters() {
        Map<String, Filter> filters = SearchFilters.restoreFilters();
        filters.get("location").setLatLngBounds(new LatLngBounds(new LatLng(30.1, -97.9), new LatLng(30.45, -97.6)));
        filters.get("location").setValue("Austin, Texas");
        filters.get("property_type").setSelectionValue(Arrays.asList(0, 1));
        SearchFilters.saveFilters(filters);
    }
}

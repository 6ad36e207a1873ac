package com.melrerex.rentals;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Robolectric creates this in place of MyApplication (it looks for "Test" + the manifest's
 * application class). One JVM creates the application once per test, while Picasso's singleton
 * and Timber's trees are static: they are cleared first, so each test starts as a fresh process.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Timber.uprootAll();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso previous = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (previous != null) {
                previous.shutdown();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

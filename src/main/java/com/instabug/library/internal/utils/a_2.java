package com.instabug.library.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import storage.PreferencesHelper;

/**
 * Convenience wrapper around {@link SharedPreferences}.
 */
public class a_2 {
    /**
     * Preferences are fetched again through PreferencesHelper on every call, using this context
     * and name.
     */
    private final Context a;
    private final String b;

    public a_2(Context context, String name) {
        a = context;
        b = name;
    }

    /**
     * Get a long value out of the shared preferences.
     *
     * @param key The name of the preference to retrieve.
     * @return Returns the preference value if it exists, or {@code 0} if it doesn't. Throws
     * {@link RuntimeException} or a sub-class if the stored value is not of this type.
     */
    public long a(String key) {
        // With a default of 0, a missing key cannot be told apart from a stored 0.
        return b(key, 0L);
    }

    /**
     * Get a long value out of the shared preferences.
     *
     * @param key          The name of the preference to retrieve.
     * @param defaultValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defaultValue.  Throws
     * {@link RuntimeException} or a sub-class if the stored value is not of this type.
     */
    public long b(String key, long defaultValue) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(a, b);

        // When no preferences are returned, reads give the default and writes are silently
        // dropped.
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        }

        return defaultValue;
    }

    public String c(String key) {
        // Returns null when the key is absent.
        return d(key, null);
    }

    public String d(String key, String defaultValue) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(a, b);

        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }

        return defaultValue;
    }

    public void e(String key, long value) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(a, b);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            // apply updates the in-memory values at once and writes to disk asynchronously, so a
            // later read sees the value before it is persisted.
            editor.apply();
        }
    }

    public void f(String key, String value) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(a, b);

        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}

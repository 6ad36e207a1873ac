// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): a vendor service
// that needs the google-services keys and config the project does not hold. Keeps what it is given
// in public lists a run or test can read; sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Every logged event, in order. */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** Every screen set, in order. */
    public final List<Screen> screens = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        screens.add(new Screen(screenName, screenClassOverride));
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final class Screen {
        public final String name;
        public final String className;

        Screen(String name, String className) {
            this.name = name;
            this.className = className;
        }
    }
}

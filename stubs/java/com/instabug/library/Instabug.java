// Stand-in for Instabug (Instabug): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library;

import android.app.Application;

import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.model.Report;
import com.instabug.library.ui.onboarding.WelcomeMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * build copies the token and the invocation events, SHAKE unless set, into static fields and sets
 * built and enabled; disable only clears enabled, and no other call checks either flag.
 */
public class Instabug {
    public static String appToken;
    public static boolean built;
    public static boolean enabled;
    public static final List<InstabugInvocationEvent> invocationEvents = new ArrayList<>();
    public static WelcomeMessage.State welcomeMessageState;
    public static Report.OnReportCreatedListener reportSubmitHandler;
    public static final Map<String, String> userAttributes = new HashMap<>();

    public static synchronized void disable() {
        enabled = false;
    }

    public static void setWelcomeMessageState(WelcomeMessage.State state) {
        welcomeMessageState = state;
    }

    public static void onReportSubmitHandler(Report.OnReportCreatedListener listener) {
        reportSubmitHandler = listener;
    }

    public static void setUserAttribute(String key, String value) {
        userAttributes.put(key, value);
    }

    public static void clearAllUserAttributes() {
        userAttributes.clear();
    }

    public static class Builder {
        private final String token;
        private InstabugInvocationEvent[] events = {InstabugInvocationEvent.SHAKE};

        public Builder(Application application, String token) {
            this.token = token;
        }

        public Builder setInvocationEvents(InstabugInvocationEvent... events) {
            this.events = events;
            return this;
        }

        public void build() {
            appToken = token;
            invocationEvents.clear();
            invocationEvents.addAll(Arrays.asList(events));
            built = true;
            enabled = true;
        }
    }
}

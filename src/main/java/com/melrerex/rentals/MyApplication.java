package com.melrerex.rentals;

import android.util.Log;

import base.BaseApplication;
import buglog.BugLog;
import crash.CrashReporter;
import app.helpers.AppUtils;
import app.helpers.PicassoDiskCache;
import app.helpers.TlsCompat;
import http.HttpClient;
import invocation.InvocationMode;
import logging.Logger;
import nonfatal.NonFatalReport;
import plugins.ErrorHooks;
import report.BugReport;
import state.ToggleState;
import text.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.User;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.instabug.library.c_2;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import java.io.IOException;

/**
 * Application entry point. The static instance is set in onCreate, so getInstance returns null
 * before that has run.
 */
public class MyApplication extends BaseApplication {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The Rx error hook is installed before any other setup, so it is already in place for
        // anything later in onCreate that delivers an error.
        setupRxErrorHandler();

        // Collection is switched on before the Crashlytics tree is planted below, so the first
        // lines it logs are recorded.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Crash reports in Crashlytics
        Logger.plant(new CrashlyticsTree());

        new Instabug.Builder(this, "YOUR_INSTABUG_APP_TOKEN")
            .h(InvocationMode.SHAKE) // Invoke bug reporting on shake.
            .b();
        Instabug.F(ToggleState.DISABLED);
        BugReporting.setOptions(8);
        CrashReporter.setState(c_2.DISABLED);

        // Set logged user info in Instabug
        Instabug.z(MyApplication::addInstabugUserInfo);

        // Plant Instabug bug reports log tree.
        Logger.plant(new InstabugLogTree());
        Instabug.m();

        initPicasso();
    }



    /**
     * In order to use a unique cache for the Picasso instance,
     * a custom Picasso instance is created and set as the singleton.
     */
    private void initPicasso() {
        HttpClient.Builder httpBuilder = TlsCompat.withLegacyTls(new HttpClient.Builder()
            .cache(PicassoDiskCache.createPicassoCache(this)));
        HttpClient httpClient = httpBuilder.build();

        Picasso picasso = new Picasso.Builder(this)
            .downloader(new OkHttp3Downloader(httpClient))
            .build();
        Picasso.setSingletonInstance(picasso);
    }

    private void setupRxErrorHandler() {
        ErrorHooks.setErrorHandler(MyApplication::handleUndeliverable);
    }



    /**
     * Undeliverable Rx errors: I/O and interrupt errors are dropped, NPE, IAE and ISE go to the
     * current thread's uncaught handler, and anything else is only logged.
     */
    private static void handleUndeliverable(final Throwable ex) {
        Throwable e = ex;
        // Only one level of wrapping is removed. A null cause matches none of the checks and
        // reaches the log call.
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        if ((e instanceof IOException)) {
            return;
        }
        if (e instanceof InterruptedException) {
            return;
        }
        // With no uncaught handler on the thread, these errors are dropped without being logged.
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();

            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
            }
            return;
        }
        if (e instanceof IllegalStateException) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();

            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
            }
            return;
        }

        Logger.error(e, "Undeliverable exception received, not sure what to do");
    }



    /**
     * Adds user attributes only for a logged-in user. RealtorID is added only when the user is a
     * realtor.
     */
    private static void addInstabugUserInfo(BugReport invocationEvent) {
        Instabug.k();

        User user = FavoritesDataManager.getInstance().getUser();
        if (user.isLoggedIn()) {
            Instabug.E("UserLogin", StringUtils.l(user.login()));
            Instabug.E("UserID", String.valueOf(user.userId()));
            if (user.isRealtor()) {
                Instabug.E("RealtorID", StringUtils.l(user.memberNumber()));
            }
        }
    }



    /**
     * Tags each line with the simple name of the calling class, taken from the stack element.
     */
    abstract static class ClassNameTagTree extends Logger.TaggedTree {
        @Override
        protected String createTag(StackTraceElement element) {
            return AppUtils.getSimpleName(element.getClassName());
        }
    }

    /**
     * User keys are rewritten on every log call, so a report carries the user who was current at
     * the last logged line.
     */
    static class CrashlyticsTree extends ClassNameTagTree {
        private void setCrashlyticsUser() {
            User user = FavoritesDataManager.getInstance().getUser();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.h("UserLoggedIn", user.isLoggedIn());
            // Empty strings overwrite IDs left over from a user who was previously logged in.
            if (!user.isLoggedIn()) {
                crashlytics.g("UserID", "");
                crashlytics.g("RealtorID", "");
            } else {
                crashlytics.f("UserID", user.userId());
                crashlytics.g("RealtorID", user.memberNumber());
            }
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            setCrashlyticsUser();

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // For example, tag "MainActivity" with message "loaded" gives "(MainActivity) loaded".
            crashlytics.c(String.format("(%s) %s", tag, message));

            // The throwable is recorded as a non-fatal exception, whatever the priority.
            if (t != null) {
                crashlytics.recordException(t);
            }
        }
    }

    /**
     * Maps each Android log priority to the BugLog level of the same name. ASSERT and any unknown
     * priority go to wtf.
     */
    static class InstabugLogTree extends ClassNameTagTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            String logLine = String.format("(%s) %s", tag, message);
            switch (priority) {
                case Log.VERBOSE:
                    BugLog.verbose(logLine);
                    break;
                case Log.DEBUG:
                    BugLog.debug(logLine);
                    break;
                case Log.INFO:
                    BugLog.info(logLine);
                    break;
                case Log.WARN:
                    BugLog.warn(logLine);
                    break;
                case Log.ERROR:
                    BugLog.error(logLine);
                    break;
                case Log.ASSERT:
                default:
                    BugLog.wtf(logLine);
                    break;
            }
            // The throwable is reported as a non-fatal at ERROR level, whatever the log priority.
            if (t != null) {
                CrashReporter.report(new NonFatalReport.Builder(t)
                    .level(NonFatalReport.Level.ERROR)
                    .build());
            }
        }
    }
}

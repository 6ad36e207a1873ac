/*
 * Sets up process-wide services once at startup: an RxJava fallback error handler, Crashlytics and
 * Instabug reporting, two Timber trees that send every log call to both services, and a Picasso
 * singleton with its own disk-cached OkHttp client. onCreate stores the instance in a static field
 * before any other setup, so other code can reach the application through getInstance. The Timber
 * trees and the Instabug report hook read the current user from FavoritesDataManager each time
 * they run, so reported user data follows logins and logouts without extra wiring.
 */
package com.melrerex.rentals;

import android.util.Log;

import base.BaseApplication;
import com.instabug.library.logging.InstabugLog;
import com.instabug.crash.CrashReporting;
import app.helpers.AppUtils;
import app.helpers.PicassoDiskCache;
import app.helpers.TlsCompat;
import okhttp3.OkHttpClient;
import com.instabug.library.invocation.InstabugInvocationEvent;
import timber.log.Timber;
import com.instabug.crash.models.IBGNonFatalException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import com.instabug.library.model.Report;
import com.instabug.library.ui.onboarding.WelcomeMessage;
import org.apache.commons.lang3.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.User;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.instabug.library.Feature;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import java.io.IOException;

public class MyApplication extends BaseApplication {
    /**
     * Set in onCreate and null until then. LocationDataSource reads it in a static initializer, so
     * that class must not be initialized before onCreate has run.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Registered first so that undeliverable Rx errors raised by the setup below already reach
        // handleUndeliverable.
        setupRxErrorHandler();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Crash reports in Crashlytics
        Timber.plant(new CrashlyticsTree());

        new Instabug.Builder(this, "YOUR_INSTABUG_APP_TOKEN")
            .setInvocationEvents(InstabugInvocationEvent.SHAKE) // Invoke bug reporting on shake.
            .build();
        Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED);
        BugReporting.setOptions(8);
        CrashReporting.setState(Feature.State.DISABLED);

        // Set logged user info in Instabug
        Instabug.onReportSubmitHandler(MyApplication::addInstabugUserInfo);

        // Plant Instabug bug reports log tree.
        Timber.plant(new InstabugLogTree());
        // Instabug is built and configured, and its log tree and submit hook are in place, but
        // Instabug itself is switched off right after that setup.
        Instabug.disable();

        initPicasso();
    }



    /**
     * In order to use a unique cache for the Picasso instance,
     * a custom Picasso instance is created and set as the singleton.
     */
    private void initPicasso() {
        // Attaches the disk cache from PicassoDiskCache to this client, so OkHttp caches image
        // responses; TlsCompat.withLegacyTls adjusts the builder before it is built.
        OkHttpClient.Builder httpBuilder = TlsCompat.withLegacyTls(new OkHttpClient.Builder()
            .cache(PicassoDiskCache.createPicassoCache(this)));
        OkHttpClient httpClient = httpBuilder.build();

        Picasso picasso = new Picasso.Builder(this)
            .downloader(new OkHttp3Downloader(httpClient))
            .build();
        // Picasso accepts a singleton only once, and only before any Picasso.get() call; a later
        // call throws IllegalStateException, so this must stay in startup.
        Picasso.setSingletonInstance(picasso);
    }

    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(MyApplication::handleUndeliverable);
    }



    /**
     * Fallback for errors that RxJava cannot deliver to a subscriber. An UndeliverableException is
     * first unwrapped to its cause. I/O failures and interruptions are dropped.
     * NullPointerException, IllegalArgumentException and IllegalStateException go to the current
     * thread's uncaught-exception handler. Anything else is only logged through Timber, which
     * reaches Crashlytics and Instabug. Example: an UndeliverableException wrapping a
     * SocketTimeoutException unwraps to an IOException and is ignored.
     */
    private static void handleUndeliverable(final Throwable ex) {
        Throwable e = ex;
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        if ((e instanceof IOException)) {
            return;
        }
        if (e instanceof InterruptedException) {
            return;
        }
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();

            // When the thread has no handler, the error is dropped without being logged.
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

        // Also reached when the unwrapped cause is null, because no instanceof check matches null.
        Timber.e(e, "Undeliverable exception received, not sure what to do");
    }



    /**
     * Runs on each Instabug report submission. Attributes are cleared first, so a user who logged
     * out since the last report leaves no stale ID behind. A null login or member number becomes
     * an empty string, and RealtorID is set only for realtors.
     */
    private static void addInstabugUserInfo(Report invocationEvent) {
        Instabug.clearAllUserAttributes();

        User user = FavoritesDataManager.getInstance().getUser();
        if (user.isLoggedIn()) {
            Instabug.setUserAttribute("UserLogin", StringUtils.defaultString(user.login()));
            Instabug.setUserAttribute("UserID", String.valueOf(user.userId()));
            if (user.isRealtor()) {
                Instabug.setUserAttribute("RealtorID", StringUtils.defaultString(user.memberNumber()));
            }
        }
    }



    /**
     * Shared base that tags each line with AppUtils.getSimpleName of the calling class's name,
     * replacing DebugTree's default tag.
     */
    abstract static class ClassNameTagTree extends Timber.DebugTree {
        @Override
        protected String createStackElementTag(StackTraceElement element) {
            return AppUtils.getSimpleName(element.getClassName());
        }
    }

    static class CrashlyticsTree extends ClassNameTagTree {
        /**
         * Refreshed on every log call, so crash reports carry the user as of the last log. A
         * logged-out user gets empty UserID and RealtorID keys instead of the previous user's
         * values.
         */
        private void setCrashlyticsUser() {
            User user = FavoritesDataManager.getInstance().getUser();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("UserLoggedIn", user.isLoggedIn());
            if (!user.isLoggedIn()) {
                crashlytics.setCustomKey("UserID", "");
                crashlytics.setCustomKey("RealtorID", "");
            } else {
                crashlytics.setCustomKey("UserID", user.userId());
                crashlytics.setCustomKey("RealtorID", user.memberNumber());
            }
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            setCrashlyticsUser();

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(String.format("(%s) %s", tag, message));

            if (t != null) {
                crashlytics.recordException(t);
            }
        }
    }

    static class InstabugLogTree extends ClassNameTagTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            String logLine = String.format("(%s) %s", tag, message);
            switch (priority) {
                case Log.VERBOSE:
                    InstabugLog.v(logLine);
                    break;
                case Log.DEBUG:
                    InstabugLog.d(logLine);
                    break;
                case Log.INFO:
                    InstabugLog.i(logLine);
                    break;
                case Log.WARN:
                    InstabugLog.w(logLine);
                    break;
                case Log.ERROR:
                    InstabugLog.e(logLine);
                    break;
                case Log.ASSERT:
                default:
                    InstabugLog.wtf(logLine);
                    break;
            }
            if (t != null) {
                CrashReporting.report(new IBGNonFatalException.Builder(t)
                    .setLevel(IBGNonFatalException.Level.ERROR)
                    .build());
            }
        }
    }
}

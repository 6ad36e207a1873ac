/*
 * Checks the application's error wiring under Robolectric: the RxJava hook for undeliverable
 * errors, and the Timber logging that forwards errors to Crashlytics and Instabug. Each test calls
 * a global entry point, RxJavaPlugins.onError or Timber.e, and then inspects the static lists that
 * the reporter classes record into. Those lists outlive a single test in the same JVM, so
 * clearReporters empties them first. The first test also swaps the current thread's
 * uncaught-exception handler to capture what the hook rethrows, and restores it in finally.
 */
package com.melrerex.rentals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.instabug.crash.CrashReporting;
import com.instabug.crash.models.IBGNonFatalException;
import com.instabug.library.logging.InstabugLog;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Runs before each test. Without it, entries left by an earlier test would break the size and
     * isEmpty checks below.
     */
    @Before
    public void clearReporters() {
        FirebaseCrashlytics.logs.clear();
        FirebaseCrashlytics.recordedExceptions.clear();
        FirebaseCrashlytics.customKeys.clear();
        InstabugLog.lines.clear();
        CrashReporting.nonFatals.clear();
    }

    @Test
    public void undeliverableRxErrorsGoWhereTheHookSays() {
        // The hook hands crashing errors to the current thread's uncaught handler. A collecting
        // lambda stands in for it, so the test keeps running and the order of delivery can be
        // checked.
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        List<Throwable> uncaught = new ArrayList<>();
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // I/O and interrupts: dropped.
            RxJavaPlugins.onError(new UndeliverableException(new IOException("socket closed")));
            // An interrupt is wrapped the same way as the I/O error. Neither the handler nor
            // Crashlytics may see either one.
            RxJavaPlugins.onError(new UndeliverableException(new InterruptedException()));
            assertTrue(uncaught.isEmpty());
            assertTrue(FirebaseCrashlytics.recordedExceptions.isEmpty());

            // NPE and IAE: the thread's uncaught handler, unwrapped.
            NullPointerException npe = new NullPointerException();
            IllegalArgumentException iae = new IllegalArgumentException();
            // Only the cause goes on, not the UndeliverableException wrapper. assertSame checks
            // identity, so the list must hold npe and then iae, in call order.
            RxJavaPlugins.onError(new UndeliverableException(npe));
            RxJavaPlugins.onError(new UndeliverableException(iae));
            assertEquals(2, uncaught.size());
            assertSame(npe, uncaught.get(0));
            assertSame(iae, uncaught.get(1));
            assertTrue(FirebaseCrashlytics.recordedExceptions.isEmpty());

            // Anything else: logged, so both reporters get it.
            Exception other = new Exception("other");
            RxJavaPlugins.onError(new UndeliverableException(other));
            // Still two, so the plain Exception did not reach the uncaught handler.
            assertEquals(2, uncaught.size());
            assertEquals(List.of(other), FirebaseCrashlytics.recordedExceptions);
            // Timber adds the stack trace to the message.
            assertEquals(1, FirebaseCrashlytics.logs.size());
            // The message opens with the logging class in parentheses, which is MyApplication
            // because that is where the hook logs. A newline then separates it from the appended
            // stack trace.
            assertTrue(FirebaseCrashlytics.logs.get(0)
                    .startsWith("(MyApplication) Undeliverable exception received, not sure what to do\n"));
            assertEquals(1, InstabugLog.lines.size());
            // Instabug's copy carries a leading E before the same tag and message.
            assertTrue(InstabugLog.lines.get(0).startsWith("E (MyApplication) Undeliverable exception received"));
            // Instabug also receives the throwable itself, recorded as a non-fatal at ERROR level.
            assertSame(other, CrashReporting.nonFatals.get(0).getThrowable());
            assertEquals(IBGNonFatalException.Level.ERROR, CrashReporting.nonFatals.get(0).getLevel());
        } finally {
            // Puts the runner's own handler back, so later failures on this thread are not
            // swallowed by the list.
            thread.setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void loggedErrorReachesCrashlyticsWithUserKeys() {
        // The application turns collection on during startup, and the assertions below rely on
        // that.
        assertTrue(FirebaseCrashlytics.collectionEnabled);
        RuntimeException error = new RuntimeException("boom");

        // The call is made from this class, so the tag in the message becomes MyApplicationTest.
        Timber.e(error, "Loading failed");

        assertEquals(List.of(error), FirebaseCrashlytics.recordedExceptions);
        assertEquals(1, FirebaseCrashlytics.logs.size());
        assertTrue(FirebaseCrashlytics.logs.get(0).startsWith("(MyApplicationTest) Loading failed\n"));
        // No user is signed in: the IDs are blanked.
        assertEquals(false, FirebaseCrashlytics.customKeys.get("UserLoggedIn"));
        // Both IDs are set to empty strings rather than being left out as keys.
        assertEquals("", FirebaseCrashlytics.customKeys.get("UserID"));
        assertEquals("", FirebaseCrashlytics.customKeys.get("RealtorID"));
    }
}

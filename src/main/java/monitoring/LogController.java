/*
 * Keeps one running AnalyticsData per session and writes a copy of it to the data store after each
 * accepted change. start creates fresh zeroed data and shutdown drops it; while analytics is null,
 * every mutation and write is skipped. log and recordFlags act only when the flags share a bit
 * with 160; they apply count mutations, then a FlagMutation when bit 128 is set. reportError and
 * addConfigurations change the event set and write without any flag check.
 */
package monitoring;

import com.instabug.library.sessionreplay.monitoring.s_2;

import logging.Logger;

import logs.LogEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wd.n_2;

public final class LogController implements MonitoringLogController {

    @NotNull
    private final DataStoreContract dataStore;

    @Nullable
    private AnalyticsData analytics;

    public LogController(@NotNull DataStoreContract dataStore) {
        n_2.f(dataStore, "dataStore");
        this.dataStore = dataStore;
    }

    /**
     * 160 is 128 plus 32, so hasLogFlag passes when either of those bits is present.
     */
    private int flagMask() {
        return 160;
    }

    /**
     * When bit 128 is set, the whole flags value goes to FlagMutation, which reacts only to 129,
     * 130 or 131. For example, flags 130 pass this check and then apply the given mutation, while
     * flags 160 also pass but FlagMutation then changes nothing.
     */
    private void mutateIfFlagged(int flag, vd.l_2 mutation) {
        if (!hasSessionFlag(flag)) {
            return;
        }
        mutateAnalytics(new FlagMutation(flag, mutation));
    }

    private void mutateForLog(LogEntry log) {
        mutateAnalytics(new LogCountMutation(log));
    }

    /**
     * With no active analytics, before start or after shutdown, the mutation is dropped without
     * effect.
     */
    private void mutateAnalytics(vd.l_2 mutation) {
        AnalyticsData analyticsData = analytics;
        if (analyticsData == null) return;
        mutation.b(analyticsData);
    }

    // Returns the deepest s_2 in the cause chain, or the throwable itself when it is one.
    private s_2 findMonitoringError(Throwable throwable) {
        Throwable error = throwable;
        // The loop starts at the first cause, so the throwable itself is returned only when no
        // cause is an s_2; a later match in the chain replaces an earlier one.
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof s_2) {
                error = cause;
            }
        }
        return error instanceof s_2 ? (s_2) error : null;
    }

    private boolean hasSessionFlag(int flags) {
        return (flags & 128) > 0;
    }

    private boolean hasLogFlag(int flags) {
        return (flags & flagMask()) > 0;
    }

    @Override
    public void start(@NotNull String sessionId) {
        n_2.f(sessionId, "sessionId");
        Logger.debug("[Monitoring] Initializing logging controller", "IBG-SR");
        // Mask 2046: every field except the session id takes its default value.
        analytics = new AnalyticsData(sessionId, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, 2046, null);
    }

    @Override
    public void log(@NotNull LogEntry log, int flags) {
        n_2.f(log, "log");
        // Flags such as 32 pass this check, while 0 or 64 return here with nothing counted or
        // written.
        if (!hasLogFlag(flags)) {
            return;
        }
        mutateForLog(log);
        // IncrementDrops reaches the data only when flags equal 130 exactly, through FlagMutation.
        mutateIfFlagged(flags, IncrementDrops.INSTANCE);
        AnalyticsData analyticsData = analytics;
        if (analyticsData == null) return;
        // Mask 2047: a copy with every field unchanged.
        AnalyticsData analyticsData2 = AnalyticsData.copy$default(analyticsData, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, 2047, null);
        if (analyticsData2 == null) return;
        // The store receives the copy rather than the object that the mutations change.
        dataStore.write(analyticsData2);
    }

    @Override
    public void reportError(@Nullable Throwable throwable) {
        if (throwable == null) return;
        // An error with no s_2 in its chain still causes a write of the unchanged data.
        s_2 monitorException = findMonitoringError(throwable);
        if (monitorException != null) {
            mutateAnalytics(new ExceptionMutation(monitorException));
        }
        AnalyticsData analyticsData = analytics;
        if (analyticsData == null) return;
        AnalyticsData analyticsData2 = AnalyticsData.copy$default(analyticsData, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, 2047, null);
        if (analyticsData2 == null) return;
        dataStore.write(analyticsData2);
    }

    @Override
    public void addConfigurations(@NotNull SessionConfigurations configurations) {
        n_2.f(configurations, "configurations");
        mutateAnalytics(new ConfigurationsMutation(configurations));
        AnalyticsData analyticsData = analytics;
        if (analyticsData == null) return;
        AnalyticsData analyticsData2 = AnalyticsData.copy$default(analyticsData, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, 2047, null);
        if (analyticsData2 == null) return;
        dataStore.write(analyticsData2);
    }

    @Override
    public void shutdown() {
        Logger.debug("[Monitoring] Shutting down logging controller", "IBG-SR");
        // With analytics cleared, later log, flag, error and configuration calls do nothing until
        // start is called again.
        analytics = null;
    }

    @Override
    public void recordFlags(int flags) {
        if (!hasLogFlag(flags)) {
            return;
        }
        // The stat counter rises on every accepted call, while IncrementDropCount applies only
        // when flags equal 130.
        mutateAnalytics(IncrementStatCount.INSTANCE);
        mutateIfFlagged(flags, IncrementDropCount.INSTANCE);
        AnalyticsData analyticsData = analytics;
        if (analyticsData == null) return;
        AnalyticsData analyticsData2 = AnalyticsData.copy$default(analyticsData, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, 2047, null);
        if (analyticsData2 == null) return;
        dataStore.write(analyticsData2);
    }
}

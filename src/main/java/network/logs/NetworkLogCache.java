/*
 * Collaborators are fetched once from ServiceLocator at construction. getLogs reads only the APM
 * store, and every other operation acts on both stores. Stopping clears both stores on a named
 * background executor rather than on the caller's thread.
 */
package network.logs;

import di.ServiceLocator;
import logging.ErrorReporter;
import logstore.ApmLogStore;
import logstore.NetworkLogStore;
import status.StatusHandler;

import java.util.List;

/**
 * Forwards network log operations to the APM and network log stores.
 */
public class NetworkLogCache implements NetworkLogHandler {

    private final ApmLogStore apmLogs;
    private final NetworkLogStore networkLogs;
    private final ErrorReporter logger;
    private final StatusHandler uploader;

    public NetworkLogCache() {
        apmLogs = ServiceLocator.getApmLogStore();
        networkLogs = ServiceLocator.getNetworkLogStore();
        logger = ServiceLocator.getErrorReporter();
        uploader = ServiceLocator.getStatusHandler();
    }

    private void clearLogs() {
        apmLogs.clearLogs();
        networkLogs.clearLogs();
    }

    @Override
    public List getLogs(String sessionId) {
        return apmLogs.getLogs(sessionId);
    }

    @Override
    public void flush() {
        apmLogs.flush();
        networkLogs.flush();
    }

    @Override
    public void clearCachedLogs() {
        // Logs the action before clearing.
        logger.log("Clearing cached APM network logs");
        apmLogs.clearCachedLogs();
        networkLogs.clearCachedLogs();
        // The status handler from the locator may be null; it is cleared only when present.
        if (uploader != null) {
            uploader.clear();
        }
    }

    @Override
    public void clearLogsAsync() {
        // clearLogs runs on the executor named network_log_stop_thread_executor, so this returns
        // before the stores are cleared.
        ServiceLocator
                .getExecutor("network_log_stop_thread_executor")
                .execute(this::clearLogs);
    }

    @Override
    public void pauseLogs() {
        apmLogs.pauseLogs();
        networkLogs.pauseLogs();
    }

    @Override
    public void stopLogs() {
        // Stopping only starts the asynchronous clear; it does not call pauseLogs.
        clearLogsAsync();
    }

    @Override
    public void resumeLogs() {
        apmLogs.resumeLogs();
        networkLogs.resumeLogs();
    }
}

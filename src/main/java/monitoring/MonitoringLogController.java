/*
 * Adds a per-session lifecycle, start with a session id and then shutdown, to a
 * MonitoringListener.
 */
package monitoring;

import org.jetbrains.annotations.NotNull;

public interface MonitoringLogController extends MonitoringListener {

    void start(@NotNull String sessionId);

    void shutdown();
}

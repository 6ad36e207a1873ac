/*
 * Mutation that raises one AnalyticsData counter according to a log entry's type: IBG_LOG,
 * NETWORK_LOG, SCREENSHOT and USER_STEP each have their own count, and any other type changes
 * nothing.
 */
package monitoring;

import id.s_2;

import logs.LogEntry;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class LogCountMutation extends wd.o_2 implements vd.l_2 {
    final LogEntry log;

    LogCountMutation(LogEntry log) {
        super(1);
        this.log = log;
    }

    @Override
    public Object b(Object analytics) {
        this.countLog((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void countLog(@NotNull AnalyticsData $this$countLog) {
        n_2.f($this$countLog, "$this$mutateAnalytics");
        String type = this.log.getType();
        // The switch uses the string's hash first and confirms with equals, so a different type
        // that shares a hash falls through and returns without counting. getType must not return
        // null, since hashCode is called on it directly.
        int hash = type.hashCode();
        if (hash != -1973708365) {
            if (hash != -1139311936) {
                if (hash != 68645222) {
                    if (hash != 213615987) {
                        return;
                    }

                    if (!type.equals("NETWORK_LOG")) {
                        return;
                    }

                    $this$countLog.setNetworkLogCount($this$countLog.getNetworkLogCount() + 1L);
                    return;
                }

                if (!type.equals("SCREENSHOT")) {
                    return;
                }

                $this$countLog.setScreenshotCount($this$countLog.getScreenshotCount() + 1L);
                return;
            }

            if (!type.equals("USER_STEP")) {
                return;
            }

            $this$countLog.setUserStepCount($this$countLog.getUserStepCount() + 1L);
            return;
        }

        if (!type.equals("IBG_LOG")) {
            return;
        }

        $this$countLog.setInternalLogCount($this$countLog.getInternalLogCount() + 1L);
    }
}

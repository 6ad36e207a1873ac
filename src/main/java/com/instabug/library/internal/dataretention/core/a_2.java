package com.instabug.library.internal.dataretention.core;

import com.instabug.library.q_2;
import com.instabug.library.r_2;

import java.util.concurrent.TimeUnit;

import config.ConfigurationProvider;
import settings.LoggingSettings;

/**
 * Defines the retention periods and deletion rules for the internal storage of
 * different types of data.
 *
 */
public enum a_2 {
    LOGS {
        @Override
        public long a() {
            LoggingSettings config = ConfigurationProvider.getInstance().getLoggingSettings(); // can be null
            // The 7-day fallback gives 604,800,000 ms, and the configured days are used as they
            // are, so 0 gives 0 ms.
            int retention = config == null ? 7 : config.getRetentionDays(); // fallback to 7

            // convert days to milliseconds
            return TimeUnit.DAYS.toMillis(retention);
        }

        @Override
        public boolean b() {
            LoggingSettings config = ConfigurationProvider.getInstance().getLoggingSettings(); // can be null

            // A log limit of 0 alone makes b() return true, which means the data is deleted.
            final boolean shouldSkipDeleting =
                    config != null && config.getLogLimit() == 0;

            // With null settings this is false, so b() returns true only when settings exist.
            final boolean retentionSDKDisabled = r_2.a().b() == q_2.DISABLED &&
                    config != null && !config.isKeptWhenSdkDisabled();

            // delete if log storage is disabled OR the SDK is disabled without keeping logs
            return shouldSkipDeleting || retentionSDKDisabled;
        }
    };

    public static final long VALUE_UNDEFINED = -1L;

    /**
     * Returns the duration of the data retention in milliseconds for the specific policy.
     *
     * @return The retention duration in milliseconds
     */
    public abstract long a();

    /**
     * Determines whether data of this policy type should be deleted based on current settings.
     *
     * @return true if data should be deleted, false otherwise
     */
    public abstract boolean b();
}

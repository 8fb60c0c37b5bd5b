/*
 * Forwards analytics events to AppLog. The three-argument form sends 0 for both value and
 * extValue.
 */
package com.ss.union.login.sdk.stats;

import com.bytedance.applog.AppLog;

public final class EventReporter {
    private EventReporter() {
    }

    public static void onEvent(String category, String tag, String label) {
        onEvent(category, tag, label, 0, 0);
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        AppLog.onEvent(category, tag, label, value, extValue);
    }
}

/*
 * Stand-in for the outside analytics SDK, which no registry serves: only what this library calls.
 * It registers no device with a server: its ids are made once in this process, and events go to the log.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.UUID;

public final class AppLog {
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final String OAID = UUID.randomUUID().toString();

    public static String getDid() {
        return DEVICE_ID;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(OAID));
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        Log.i("AppLog", category + " " + tag + " " + label + " " + value + " " + extValue);
    }
}

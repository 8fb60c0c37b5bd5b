/*
 * Thin wrappers over android.util.Log. isDebug checks the fixed GameSdk tag at debug level, while
 * the write methods log under the caller's tag and never consult it.
 */
package com.ss.union.gamecommon.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "GameSdk";

    private Logger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

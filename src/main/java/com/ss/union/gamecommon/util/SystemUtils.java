/*
 * Static device and package checks. One reads a system property by reflection; the others ask the
 * package manager about an app.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isMiui() {
        try {
            // SystemProperties is reached by reflection. An unset property comes back empty and
            // any exception yields false, so only a non-empty MIUI version name gives true.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return !TextUtils.isEmpty((String) properties.getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception _e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException _e) {
            return false;
        }
    }

    /**
     * Null when the package has no launchable activity.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}

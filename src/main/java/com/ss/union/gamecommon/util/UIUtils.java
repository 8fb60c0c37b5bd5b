/*
 * Changes an activity's status bar colour and restores the replaced colour later. One static slot
 * holds it, so a second set before a restore saves the first set's colour.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class UIUtils {
    /**
     * Status bar colour that the last setStatusBarColor replaced.
     */
    private static Integer replacedColor;

    private UIUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        replacedColor = window.getStatusBarColor();
        // The window must draw the status bar background, otherwise the new colour would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void restoreStatusBar(Activity activity) {
        if (replacedColor != null) {
            activity.getWindow().setStatusBarColor(replacedColor);
            replacedColor = null;
        }
    }
}

package com.ss.union.gamecommon.util;

public final class BackPressHelper {
    private BackPressHelper() {
    }

    /**
     * A page that takes the back key before its activity does.
     */
    public interface BackPressHandler {
        /**
         * @return true when the page handled the back key itself.
         */
        boolean onBackPressed();
    }
}

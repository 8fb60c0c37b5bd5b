/*
 * Registers a new OaidObserver with AppLog each time it runs; the bridge posts it once, and the
 * observer reposts it for retries.
 */
package com.ss.union.login.sdk.ui;

import com.bytedance.applog.AppLog;

class OaidRegisterTask implements Runnable {
    final BrowserFragment.JsBridge bridge;

    OaidRegisterTask(BrowserFragment.JsBridge _bridge) {
        bridge = _bridge;
    }

    @Override
    public void run() {
        AppLog.setOaidObserver(new OaidObserver(this));
    }
}

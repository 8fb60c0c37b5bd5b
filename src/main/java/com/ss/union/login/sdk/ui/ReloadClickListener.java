/*
 * Retries a failed page: it sets reloading and clears loadFailed before reloading, so the page
 * callbacks keep the fail layout until the reload finishes.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BrowserFragment fragment;

    ReloadClickListener(BrowserFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloading = true;
        fragment.loadFailed = false;
        fragment.webView.reload();
        fragment.showWebView();
    }
}

/*
 * Click listener that only calls refresh on the LoginFragment it was created with.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {
    final LoginFragment host;

    CaptchaRefreshListener(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View v) {
        host.refresh();
    }
}

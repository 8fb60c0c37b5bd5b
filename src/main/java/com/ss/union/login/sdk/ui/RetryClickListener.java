/*
 * Click listener that passes each click to retry on the LoginFragment given at construction.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoginFragment host;

    RetryClickListener(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View v) {
        host.retry();
    }
}

/*
 * Click listener that calls refresh on its LoginFragment, just as CaptchaRefreshListener does.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final LoginFragment host;

    ReloadClickListener2(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View view) {
        host.refresh();
    }
}

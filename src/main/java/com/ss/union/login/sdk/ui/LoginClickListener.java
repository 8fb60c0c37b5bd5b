/*
 * Click listener that passes each click to login on its LoginFragment, with no checks of its own.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment host;

    LoginClickListener(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View view) {
        host.login();
    }
}

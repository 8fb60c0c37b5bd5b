/*
 * Reports a close_switch_account_window click event under Light_GAME, then asks its LoginFragment
 * to close the switch-account window; the event is sent before the close.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

import com.ss.union.login.sdk.stats.EventReporter;

class CloseSwitchAccountListener implements View.OnClickListener {
    final LoginFragment switchAccountView;

    CloseSwitchAccountListener(LoginFragment _switchAccountView) {
        switchAccountView = _switchAccountView;
    }

    @Override
    public void onClick(View view) {
        EventReporter.onEvent("Light_GAME", "click_button", "close_switch_account_window");

        switchAccountView.closeSwitchAccountWindow();
    }
}

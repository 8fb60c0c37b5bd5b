/*
 * Click handler that passes the click to the captcha dialog's callback as onChangeClicked. With no
 * callback set, nothing happens.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class CaptchaChangeListener implements View.OnClickListener {
    final CaptchaDialogFragment dialog;

    CaptchaChangeListener(CaptchaDialogFragment _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onChangeClicked();
        }
    }
}

/*
 * Click handler that dismisses the captcha dialog passed to its constructor.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

class CaptchaCancelListener implements View.OnClickListener {
    final CaptchaDialogFragment dialog;

    CaptchaCancelListener(CaptchaDialogFragment _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

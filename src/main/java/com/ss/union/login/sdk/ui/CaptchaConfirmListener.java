/*
 * Handles the captcha dialog's OK button: with a callback, it rejects empty input with a toast and
 * otherwise passes the text and scenario on while leaving the dialog open; with no callback, it
 * only dismisses the dialog.
 */
package com.ss.union.login.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.ToastUtils;

class CaptchaConfirmListener implements View.OnClickListener {
    final CaptchaDialogFragment dialog;

    CaptchaConfirmListener(CaptchaDialogFragment _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            if (TextUtils.isEmpty(dialog.captchaEdit.getText().toString())) {
                ToastUtils.show(view.getContext(), ResourceHelper.getInstance().getId(
                        "string", "error_captcha_empty"));
                return;
            }

            dialog.callback.onConfirm(dialog.captchaEdit.getText().toString(), dialog.scenario);
        } else {
            dialog.dismiss();
        }
    }
}

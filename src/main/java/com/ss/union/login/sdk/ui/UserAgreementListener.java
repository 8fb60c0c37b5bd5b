/*
 * Reports a user_agreement click event, then has its LoginFragment open the user-agreement page
 * from SdkUrls, titled with the localized tt_ss_user_agreement string and passing 5 as the last
 * argument.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.SdkUrls;
import com.ss.union.login.sdk.stats.EventReporter;

class UserAgreementListener implements View.OnClickListener {
    final LoginFragment host;

    UserAgreementListener(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View view) {
        EventReporter.onEvent("Light_GAME", "click_button", "user_agreement", 0, 2L);

        host.openWebPage(
                SdkUrls.userAgreementUrl,
                host.getString(ResourceHelper.getInstance().getId("string", "tt_ss_user_agreement")),
                5
        );
    }
}

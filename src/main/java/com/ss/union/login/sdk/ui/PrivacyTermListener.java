/*
 * Reports a phone_privacy click event, then has its LoginFragment open the service-term page from
 * SdkUrls, titled with the localized tt_ss_user_service_term string and passing 1 as the last
 * argument.
 */
package com.ss.union.login.sdk.ui;

import android.view.View;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.SdkUrls;
import com.ss.union.login.sdk.stats.EventReporter;

class PrivacyTermListener implements View.OnClickListener {
    final LoginFragment host;

    PrivacyTermListener(LoginFragment _host) {
        host = _host;
    }

    @Override
    public void onClick(View view) {
        EventReporter.onEvent("Light_GAME", "click_button", "phone_privacy", 0, 2L);

        host.openWebPage(
                SdkUrls.serviceTermUrl,
                host.getString(ResourceHelper.getInstance().getId("string", "tt_ss_user_service_term")),
                1
        );
    }
}

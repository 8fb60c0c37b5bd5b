/*
 * Boots the example game: gives the SDK this activity's context, sets the two page addresses, then
 * puts the SDK's login screen over the whole content area.
 */
package com.ss.union.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.login.sdk.SdkUrls;
import com.ss.union.login.sdk.ui.LoginFragment;

/**
 * The game's part: initialises the SDK and shows its login screen.
 */
public class ExampleGameActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the login fragment inflates, because resource lookups read the context
        // stored here.
        GameSdkManager.getInstance().init(this);
        SdkUrls.userAgreementUrl = "https://example.com/agreement";
        SdkUrls.serviceTermUrl = "https://example.com/terms";
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LoginFragment(), "login").commit();
        }
    }
}

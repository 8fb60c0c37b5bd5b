/*
 * Shows a single browser page fragment full screen. That fragment gets the back key first, and the
 * default finish happens only if it declines.
 */
package com.ss.union.login.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ss.union.gamecommon.util.BackPressHelper;

/**
 * Hosts BrowserFragment, with its intent's extras as the fragment's arguments.
 */
public class BrowserActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            BrowserFragment fragment = new BrowserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The default back behaviour is skipped only when the fragment implements the handler and
        // returns true.
        if (fragment instanceof BackPressHelper.BackPressHandler
                && ((BackPressHelper.BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

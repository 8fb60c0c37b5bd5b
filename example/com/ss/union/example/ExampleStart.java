/*
 * Starts the example activity under Robolectric, taps the login button, and reports whether the
 * captcha dialog came up. It prints the outcome rather than asserting it.
 */
package com.ss.union.example;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.ss.union.gamecommon.util.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric and signs in: {@code mvn -q test -Dtest=ExampleStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() {
        ExampleGameActivity game = Robolectric.setupActivity(ExampleGameActivity.class);
        game.findViewById(ResourceHelper.getInstance().getId("id", "btn_login")).performClick();
        // Runs the work the click posted, including the captcha dialog's show transaction, which
        // commits asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        // The login fragment uses this tag when it shows the dialog.
        DialogFragment captcha = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("captcha");
        System.out.println("Login screen shown; captcha dialog " + (captcha != null && captcha.isAdded() ? "shown" : "missing"));
    }
}

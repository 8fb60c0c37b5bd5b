/*
 * Robolectric tests that place a LoginFragment in a plain activity and sign in through its buttons
 * and the captcha dialog. The expected captcha code is read from LoginServer's log output. The
 * tests also cover the fail layout when offline and the links that open BrowserActivity.
 */
package com.ss.union.login.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.SdkUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import sdk.core.lib.common.login.account.AccountStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private FragmentActivity activity;
    private LoginFragment login;

    @Before
    public void setUp() {
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(FragmentActivity.class);
        login = new LoginFragment();
        // commitNow adds the fragment synchronously, so its view and listeners exist when each
        // test starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
    }

    private void click(View root, String name) {
        root.findViewById(ResourceHelper.getInstance().getId("id", name)).performClick();
        // Idling runs the transactions the click posted, such as showing or dismissing the captcha
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CaptchaDialogFragment captcha() {
        return (CaptchaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("captcha");
    }

    private void answer(String code) {
        // The dialog's views live in its own window, so lookups go through getDialog rather than
        // the activity.
        View dialog = captcha().getDialog().findViewById(android.R.id.content);
        ((EditText) dialog.findViewById(ResourceHelper.getInstance().getId("id", "captcha_edit"))).setText(code);
        click(dialog, "ok");
    }

    private static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoginServer");
        // Takes the newest LoginServer log message and returns its third space-separated word as
        // the captcha code. Throws if nothing has been logged.
        String[] words = logs.get(logs.size() - 1).msg.split(" ");
        return words[2];
    }

    @Test
    public void captchaGuardsSignInAndTheRightAnswerStoresTheAccount() {
        // The first sign-in is answered with a captcha, so the dialog is shown and no account is
        // stored.
        click(login.getView(), "btn_login");
        CaptchaDialogFragment dialog = captcha();
        assertTrue(dialog.isAdded());

        String code = lastCode();
        answer("wrong");
        // A wrong answer makes the server issue and log a new code.
        assertNotEquals(code, lastCode());
        click(dialog.getDialog().findViewById(android.R.id.content), "change_btn");
        // Change fetches a new image into the same dialog instance instead of opening another.
        assertSame(dialog, captcha());
        assertNull(AccountStore.getInstance().getOpenId());

        // The latest logged code is the right answer. The dialog closes, and a non-empty open id
        // and token are saved.
        answer(lastCode());
        assertFalse(dialog.isAdded());
        assertTrue(AccountStore.getInstance().getOpenId().length() > 0);
        assertTrue(AccountStore.getInstance().getToken().length() > 0);
    }

    @Test
    public void noNetworkShowsFailLayoutAndRetrySignsIn() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the sign-in fail, which shows the fail layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(login.getView(), "tv_login");
        View fail = activity.findViewById(ResourceHelper.getInstance().getId("id", "ll_login_fail"));
        assertEquals(View.VISIBLE, fail.getVisibility());

        // The saved network is put back so the retry can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(login.getView(), "btn_retry");
        // Retry hides the fail layout first, and the new sign-in then reaches the captcha step.
        assertEquals(View.GONE, fail.getVisibility());
        assertTrue(captcha().isAdded());
    }

    @Test
    public void agreementAndTermsOpenInTheBrowserPageAndCloseClosesTheWindow() {
        // The static URLs are set before the clicks, and the started intents must carry them as
        // extra_url.
        SdkUrls.userAgreementUrl = "https://example.com/agreement";
        SdkUrls.serviceTermUrl = "https://example.com/terms";
        ShadowActivity shadow = shadowOf(activity);

        click(login.getView(), "tv_user_agreement");
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(5, page.requestCode & 0xffff); // the fragment's code, below its index
        assertEquals(BrowserActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("https://example.com/agreement", page.intent.getStringExtra("extra_url"));
        // The page title comes from the tt_ss_user_agreement string resource.
        assertEquals(login.getString(ResourceHelper.getInstance().getId("string", "tt_ss_user_agreement")),
                page.intent.getStringExtra("extra_title"));

        click(login.getView(), "tv_service_term");
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/terms", terms.getStringExtra("extra_url"));

        click(login.getView(), "btn_close");
        // Close removes the login fragment from its activity.
        assertFalse(login.isAdded());
    }
}

/*
 * Robolectric tests that show a CaptchaDialogFragment holding a generated PNG. They check how its
 * image view is sized, how ok, cancel and change reach the callback, and what ok does when no
 * callback is set.
 */
package com.ss.union.login.sdk.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.gamecommon.util.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogFragmentTest {
    private final List<String> calls = new ArrayList<>();
    private CaptchaDialogFragment dialog;

    @Before
    public void setUp() {
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The callback records each call as a string, so a confirm arrives as the input and the
        // scenario joined by a space.
        dialog = CaptchaDialogFragment.newInstance(png(60, 20), 7, new CaptchaDialogFragment.CaptchaCallback() {
            public void onChangeClicked() { calls.add("change"); }
            public void onConfirm(String input, int scenario) { calls.add(input + " " + scenario); }
        });
        dialog.show(activity.getSupportFragmentManager(), "captcha");
        // show commits asynchronously; idling the main looper adds the dialog before the tests
        // look up its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes a blank bitmap of the given size and returns it as one-line base64 PNG, the string
     * form that newInstance and refreshCaptcha take.
     */
    private static String png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private View view(String name) {
        return dialog.getDialog().findViewById(ResourceHelper.getInstance().getId("id", name));
    }

    @Test
    public void confirmNeedsInputAndHandsItOnWithTheScenario() {
        int width = dialog.getResources().getDimensionPixelSize(
                ResourceHelper.getInstance().getId("dimen", "capture_image_width"));
        assertEquals(width, view("captcha").getLayoutParams().width);
        // The image view keeps the picture's aspect ratio: a 60 by 20 image gives a height of
        // width / 3.
        assertEquals(width / 3, view("captcha").getLayoutParams().height);

        view("ok").performClick();
        // Empty input only toasts the error string, and the callback is not called.
        assertEquals(dialog.getString(ResourceHelper.getInstance().getId("string", "error_captcha_empty")),
                ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        ((EditText) view("captcha_edit")).setText("AB12");
        view("ok").performClick();
        // The typed text and scenario 7 reach onConfirm.
        assertEquals("[AB12 7]", calls.toString());

        view("cancel").performClick();
        // Cancel dismisses the dialog; the removal runs once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void changeRefreshAndConfirmWithoutCallback() {
        view("change_btn").performClick();
        assertEquals("[change]", calls.toString());

        dialog.refreshCaptcha(png(60, 30), "id-2");
        // Refreshing with a 60 by 30 image resizes the view to a height of width / 2.
        assertEquals(view("captcha").getLayoutParams().width / 2, view("captcha").getLayoutParams().height);

        dialog.setCallback(null);
        // With no callback, ok closes the dialog even though the input field is empty.
        view("ok").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}

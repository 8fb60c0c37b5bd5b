/*
 * Shows a captcha image decoded from Base64 text, with an input box, a change button and OK and
 * cancel buttons. newInstance puts the data and scenario into the arguments, which onCreate reads
 * back, and keeps the callback in a field. onCreateDialog builds the views and draws the first
 * image, and onStart wires up OK and cancel. The OK listener reads captchaEdit, scenario and
 * callback directly from this fragment.
 */
package com.ss.union.login.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ss.union.gamecommon.util.ResourceHelper;

public class CaptchaDialogFragment extends DialogFragment {
    private String captchaData;
    /**
     * Passed back to the callback on confirm; every loadCaptcha call overwrites it.
     */
    int scenario;

    private ImageView captchaImage;
    private View changeButton;
    EditText captchaEdit;
    private View okButton, cancelButton;

    /**
     * Held only in memory and not in the arguments, so a dialog recreated by the system has no
     * callback, and OK then just dismisses it.
     */
    CaptchaCallback callback;

    public CaptchaDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        captchaData = args.getString("captcha_data");
        scenario = args.getInt("captcha_scenario");
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(ResourceHelper.getInstance().getId("layout",
                "lg_input_captcha_dialog"), null);

        captchaImage = dialogView.findViewById(ResourceHelper.getInstance().getId("id", "captcha"));
        changeButton = dialogView.findViewById(ResourceHelper.getInstance().getId("id", "change_btn"));
        captchaEdit = dialogView.findViewById(ResourceHelper.getInstance().getId("id", "captcha_edit"));
        okButton = dialogView.findViewById(ResourceHelper.getInstance().getId("id", "ok"));
        okButton.setSelected(true);
        cancelButton = dialogView.findViewById(ResourceHelper.getInstance().getId("id", "cancel"));

        // Draws the image now that captchaImage exists; any earlier loadCaptcha call only stored
        // the data.
        loadCaptcha(captchaData, "", scenario);

        changeButton.setOnClickListener(new CaptchaChangeListener(this));

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        cancelButton.setOnClickListener(new CaptchaCancelListener(this));
        okButton.setOnClickListener(new CaptchaConfirmListener(this));
    }

    public static CaptchaDialogFragment newInstance(String captchaData, int scenario, CaptchaCallback callback) {
        CaptchaDialogFragment f = new CaptchaDialogFragment();

        // Pass the captcha data and scenario as arguments.
        Bundle args = new Bundle();
        args.putString("captcha_data", captchaData);
        args.putInt("captcha_scenario", scenario);
        f.setArguments(args);
        f.setCallback(callback);

        return f;
    }

    /**
     * Implemented by the caller; onConfirm gets the typed text together with the scenario the
     * dialog was built with or last loaded with.
     */
    public interface CaptchaCallback {

        void onChangeClicked();

        void onConfirm(String input, int scenario);
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the current scenario and swaps in new image data.
     */
    public void refreshCaptcha(String captchaData, String id) {
        loadCaptcha(captchaData, id, scenario);
    }

    public void loadCaptcha(String data, String id, int scenario) {
        this.scenario = scenario;
        captchaData = data;
        // Before the dialog view exists, only the data and scenario are stored.
        if (captchaImage != null) {
            ViewGroup.LayoutParams layoutParams = captchaImage.getLayoutParams();
            try {
                // Bad Base64 throws, and bytes that are not an image give a null bitmap whose use
                // then throws; both cases reach the catch and set the image height to 0.
                byte[] decodedString = Base64.decode(captchaData, Base64.NO_PADDING);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                captchaImage.setImageBitmap(decodedByte);
                if (decodedByte.getWidth() <= 0 || decodedByte.getHeight() <= 0) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.width = getResources().getDimensionPixelSize(
                            ResourceHelper.getInstance().getId("dimen", "capture_image_width"));
                    // Height follows the image's aspect ratio using integer division: a 300 px
                    // width and a 150 by 50 image give 300 * 50 / 150 = 100 px.
                    layoutParams.height = layoutParams.width * decodedByte.getHeight() / decodedByte.getWidth();
                }
            } catch (Exception e) {
                e.printStackTrace();
                layoutParams.height = 0;
            }
        }
    }
}

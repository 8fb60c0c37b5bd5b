/*
 * Signs the device in through LoginServer. An answer with an open id is saved to AccountStore; an
 * answer without one brings up a CaptchaDialogFragment whose confirmed text goes back into signIn.
 * captchaId carries the server's challenge id between attempts and is cleared on success, and one
 * dialog instance is refreshed in place while it stays added. An IOException shows the fail
 * layout, and the link handlers open BrowserActivity for a result.
 */
package com.ss.union.login.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.server.LoginServer;

import java.io.IOException;

import sdk.core.lib.common.login.account.AccountStore;

/**
 * Login window: signs this device in, asking for a captcha when the server wants one.
 */
public class LoginFragment extends BaseFragment implements CaptchaDialogFragment.CaptchaCallback {
    /**
     * Handed to the dialog and returned to onConfirm, which ignores it.
     */
    private static final int SCENARIO_LOGIN = 1;

    private View failLayout;
    private CaptchaDialogFragment captchaDialog;
    private String captchaId;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle savedInstanceState) {
        View _view = _inflater.inflate(ResourceHelper.getInstance().getId("layout", "lg_login_fragment_layout"),
                _container, false);
        failLayout = find(_view, "ll_login_fail");

        // If a view is missing from the layout, find returns null and this call throws.
        find(_view, "btn_login").setOnClickListener(new LoginClickListener(this));
        find(_view, "tv_login").setOnClickListener(new LoginClickListener2(this));
        find(_view, "btn_retry").setOnClickListener(new RetryClickListener(this));
        find(_view, "tv_retry").setOnClickListener(new RetryClickListener2(this));
        find(_view, "tv_refresh_captcha").setOnClickListener(new CaptchaRefreshListener(this));
        find(_view, "btn_reload").setOnClickListener(new ReloadClickListener2(this));
        find(_view, "btn_close").setOnClickListener(new CloseSwitchAccountListener(this));
        find(_view, "tv_user_agreement").setOnClickListener(new UserAgreementListener(this));
        find(_view, "tv_service_term").setOnClickListener(new PrivacyTermListener(this));
        return _view;
    }

    private static View find(View view, String name) {
        return view.findViewById(ResourceHelper.getInstance().getId("id", name));
    }

    void login() {
        // A first attempt sends no captcha input, only any challenge id that is still held.
        signIn(null);
    }

    void retry() {
        // Hidden first so that a fresh failure inside login shows it again.
        failLayout.setVisibility(View.GONE);
        login();
    }

    void refresh() {
        try {
            showCaptcha(LoginServer.captcha(getContext()));
        } catch (IOException _e) {
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    void closeSwitchAccountWindow() {
        // Allows state loss so the removal does not throw after the activity has saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void openWebPage(String url, String title, int code) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        startActivityForResult(intent, code);
    }

    @Override
    public void onChangeClicked() {
        refresh();
    }

    @Override
    public void onConfirm(String input, int scenario) {
        signIn(input);
    }

    private void signIn(String captchaInput) {
        try {
            LoginServer.Answer answer = LoginServer.login(getContext(), captchaId, captchaInput);
            // A missing open id means the server wants a captcha. This includes the answer to a
            // wrong captcha.
            if (answer.openId == null) {
                showCaptcha(answer);
                return;
            }
            AccountStore.getInstance().save(answer.openId, answer.token);
            // Cleared so the next sign-in does not resend a used challenge.
            captchaId = null;
            if (captchaDialog != null) {
                captchaDialog.dismiss();
                captchaDialog = null;
            }
        } catch (IOException _e) {
            // Any open captcha dialog is left in place.
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showCaptcha(LoginServer.Answer answer) {
        // Stored first so the next signIn sends the id of the image now on screen.
        captchaId = answer.captchaId;
        // isAdded catches a dialog the user has already dismissed, which is then replaced by a new
        // instance.
        if (captchaDialog != null && captchaDialog.isAdded()) {
            captchaDialog.refreshCaptcha(answer.captcha, answer.captchaId);
        } else {
            captchaDialog = CaptchaDialogFragment.newInstance(answer.captcha, SCENARIO_LOGIN, this);
            captchaDialog.show(getFragmentManager(), "captcha");
        }
    }
}

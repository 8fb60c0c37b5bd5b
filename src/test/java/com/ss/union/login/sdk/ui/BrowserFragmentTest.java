/*
 * Robolectric tests that open BrowserActivity with URL, title and title-bar extras and check the
 * hosted BrowserFragment. They cover title, loading, progress and status bar colour, error and
 * reload handling, back navigation, and the JavaScript bridge's account info and its limits on
 * packages and link schemes.
 */
package com.ss.union.login.sdk.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.gamecommon.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import sdk.core.lib.common.login.account.AccountStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * The one package the bridge is expected to launch or download for; other packages are
     * refused.
     */
    private static final String UNION = "com.bd.ad.game.union";

    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;
    private BrowserFragment fragment;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the SDK context that resource and
        // account lookups need is set again before every test.
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private void open(boolean hideTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("extra_url", "https://example.com/a")
                .putExtra("extra_title", "Page")
                .putExtra("extra_hide_title_layout", hideTitle);
        // setup runs create, start and resume, so the fragment is added and its WebView exists
        // when open returns.
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        activity = controller.get();
        fragment = (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View view(String name) {
        return activity.findViewById(ResourceHelper.getInstance().getId("id", name));
    }

    private BrowserFragment.JsBridge bridge() {
        // The bridge is the object the fragment registered on its WebView under the name
        // game_js_obj.
        return (BrowserFragment.JsBridge) shadowOf(fragment.webView).getJavascriptInterface("game_js_obj");
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // A dynamic proxy stands in for the request. getUrl gives the test URL and every other
        // method returns the mainFrame flag, so isForMainFrame answers with it.
        return (WebResourceRequest) Proxy.newProxyInstance(BrowserFragmentTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse("https://example.com/a") : mainFrame);
    }

    @Test
    public void pageShowsTitleLoadsUrlMovesProgressAndColoursStatusBar() {
        open(false);
        assertEquals("Page", ((TextView) view("title")).getText().toString());
        assertEquals(View.VISIBLE, fragment.titleLayout.getVisibility());
        assertEquals("https://example.com/a", shadowOf(fragment.webView).getLastLoadedUrl());
        // The page colours the status bar white while it is shown.
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fragment.webView.getSettings().getMixedContentMode());

        ShadowWebView web = shadowOf(fragment.webView);
        // Progress 40 keeps the bar visible, and 100 hides it.
        web.getWebChromeClient().onProgressChanged(fragment.webView, 40);
        assertEquals(View.VISIBLE, view("progress_bar").getVisibility());
        web.getWebChromeClient().onProgressChanged(fragment.webView, 100);
        assertEquals(View.GONE, view("progress_bar").getVisibility());

        // Destroying the activity must put back a colour other than the white set on open.
        controller.pause().stop().destroy();
        assertNotEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void hiddenTitleBar() {
        // With the hide extra set to true, the title bar found by BaseFragment is gone.
        open(true);
        assertEquals(View.GONE, fragment.titleLayout.getVisibility());
    }

    @Test
    public void mainFrameErrorShowsFailLayoutUntilReload() {
        open(false);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
        android.webkit.WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        // An error on a sub-frame request is ignored, and the fail layout stays hidden.
        client.onReceivedError(fragment.webView, request(false), error);
        assertEquals(View.GONE, view("ll_loading_fail").getVisibility());

        client.onReceivedError(fragment.webView, request(true), error);
        // After a main-frame error and the page finishing, the WebView is hidden and the fail
        // layout is shown.
        client.onPageFinished(fragment.webView, "https://example.com/a");
        assertEquals(View.GONE, fragment.webView.getVisibility());
        assertEquals(View.VISIBLE, view("ll_loading_fail").getVisibility());

        view("btn_reload").performClick();
        // Reload alone does not clear the failure. The fail layout stays up through the next page
        // start and goes away only when a finish arrives with no new error, which also shows the
        // WebView again.
        client.onPageStarted(fragment.webView, "https://example.com/a", null);
        assertEquals(View.VISIBLE, view("ll_loading_fail").getVisibility());
        client.onPageFinished(fragment.webView, "https://example.com/a");
        assertEquals(View.GONE, view("ll_loading_fail").getVisibility());
        assertEquals(View.VISIBLE, fragment.webView.getVisibility());
    }

    @Test
    public void backGoesThroughHistoryThenLeaves() {
        open(false);
        // Two history entries let the first back step go back inside the WebView instead of
        // leaving.
        shadowOf(fragment.webView).pushEntryToHistory("https://example.com/a");
        shadowOf(fragment.webView).pushEntryToHistory("https://example.com/b");
        activity.onBackPressed();
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, the fragment declines the key and BrowserActivity falls back to
        // finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appInfoCarriesAccountAndOaidWithRetries() throws Exception {
        // Saved before opening so the page can read the account through the bridge.
        AccountStore.getInstance().save("open-1", "token-1");
        open(false);
        // Runs the work the fragment posted while opening, before the app info is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        client.onPageStarted(fragment.webView, "https://example.com/b", null);
        JSONObject info = new JSONObject(bridge().getAppInfo());
        assertEquals("open-1", info.getString("open_id"));
        assertEquals("token-1", info.getString("token"));
        assertEquals("Security", info.getString("display_name"));
        assertFalse(info.getString("oaid").isEmpty());
        // After a page start on another host, getAppInfo returns an empty string.
        client.onPageStarted(fragment.webView, "https://other.example/a", null);
        assertEquals("", bridge().getAppInfo());

        // The observer wraps the bridge's retry task. Four loads that bring no oaid must leave the
        // retry count at 0.
        OaidObserver observer = new OaidObserver((OaidRegisterTask) bridge().oaidRetryTask);
        for (int i = 0; i < 4; i++) {
            observer.onOaidLoaded(null);
        }
        assertEquals(0, bridge().oaidRetries);
    }

    @Test
    public void bridgeRefusesOtherPackagesAndSchemes() {
        open(false);
        BrowserFragment.JsBridge bridge = bridge();
        bridge.launchApp("com.other.app");
        assertNull(ShadowToast.getLatestToast());
        bridge.launchApp(UNION);
        // UNION is not installed in the test environment, so the bridge shows this fixed toast
        // rather than launching it.
        assertEquals("请下载app后继续前往", ShadowToast.getTextOfLatestToast());

        // The download JSON carries download_url, app_name and pkg_name. For any pkg_name other
        // than UNION, nothing is enqueued.
        bridge.downloadApp("{\"download_url\":\"https://example.com/x.apk\",\"app_name\":\"X\",\"pkg_name\":\"com.other.app\"}");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        bridge.downloadApp("{\"download_url\":\"https://example.com/u.apk\",\"app_name\":\"U\",\"pkg_name\":\"" + UNION + "\"}");
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // An https link is not started as a deep link. The custom-scheme link is started, with its
        // URI as the intent data.
        bridge.startDeeplink("https://example.com/");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.startDeeplink("snssdk174592://home");
        assertEquals("snssdk174592://home", shadowOf(activity).getNextStartedActivity().getDataString());

        // closePage finishes the hosting activity.
        bridge.closePage();
        assertTrue(activity.isFinishing());
    }
}

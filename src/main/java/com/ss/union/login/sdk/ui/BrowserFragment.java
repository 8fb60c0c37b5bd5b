/*
 * Hosts an in-app web page whose URL, title and title-bar visibility come from the fragment
 * arguments, and gives page scripts a bridge named game_js_obj. onCreateView finds the views,
 * onActivityCreated sets up the WebView and then loads the URL, and the two client classes drive
 * the progress bar and switch between the page and the fail layout. The flags reloading and
 * loadFailed, shared with ReloadClickListener, decide which of the two stays visible across the
 * start, error and finish callbacks. The bridge builds a JSON object of device, account and app
 * data when it is constructed, adds an OAID later through AppLog, and gives that data only to
 * pages on the start URL's host.
 */
package com.ss.union.login.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.gamecommon.model.UserInfo;
import com.ss.union.gamecommon.util.BackPressHelper;
import com.ss.union.gamecommon.util.Logger;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.SystemUtils;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.gamecommon.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.lib.common.login.account.AccountStore;
import sdk.core.lib.common.login.account.download.AppDownloader;
import sdk.core.lib.common.login.account.web.config.WebViewConfig;
import sdk.core.lib.common.user.info.UserInfoProvider;

/**
 * Fragment that shows a web page and exposes a JavaScript bridge to it.
 */
public class BrowserFragment extends BaseFragment implements BackPressHelper.BackPressHandler {

    /**
     * Set in onActivityCreated; it stays null if the fragment had no activity at that point.
     */
    private Activity activity;

    /**
     * Progress bar view to show current loading progress.
     */
    private ProgressBar progressBar;

    /**
     * Titlebar
     */
    private TextView titleText;

    /**
     * LoadFailed Layout
     */
    private LinearLayout failLayout;
    /**
     * Clicking it runs ReloadClickListener, which sets the reload flags and reloads the page.
     */
    private Button reloadButton;

    /**
     * WebView to show the target page.
     */
    WebView webView;

    /**
     * True while the page is reloaded after a failure.
     * Keeps the fail layout visible when the page starts loading.
     */
    boolean reloading = false;

    /**
     * True once loading the page failed.
     * Keeps the web view hidden when that load finishes.
     */
    boolean loadFailed = false;

    /** Host of the shown page: only the host of extra_url gets the app info. */
    volatile String pageHost;

    /**
     * Created with the looper of the thread that constructs the fragment; the bridge posts the
     * OAID task and its delayed retries to it.
     */
    Handler handler = new Handler();

    /**
     * The empty public constructor lets the system recreate the fragment, so every input must come
     * through the arguments.
     */
    public BrowserFragment() {
    }

    /**
     * Called from onActivityCreated before the first loadUrl, so the clients and the bridge are
     * already in place for that load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Common web view setup of the SDK
        WebViewConfig.with(getActivity()).setEnabled(true).apply(webView);

        WebSettings settings = webView.getSettings();
        // If enabling JavaScript fails, the failure is only logged and the page loads without
        // scripts.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources on HTTPS pages; releases before this API level keep the
            // WebView default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        // The JsBridge constructor reads the account store and posts the OAID task, so apart from
        // the later oaid key, the bridge data is fixed when the view is set up.
        webView.addJavascriptInterface(new JsBridge(), "game_js_obj");
    }

    /**
     * loadFailed set here stops onPageFinished from showing the page again, and clearing reloading
     * lets the next page start hide the fail layout.
     */
    private void showLoadError() {
        webView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        reloading = false;
        loadFailed = true;
    }

    /**
     * Runs when a reload begins: the page and progress bar are shown, while the fail layout stays
     * up until the reload finishes.
     */
    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityCreated(Bundle _savedInstanceState) {
        super.onActivityCreated(_savedInstanceState);

        // Without an activity nothing is set up and no URL is loaded.
        activity = getActivity();
        if (activity == null) {
            return;
        }

        Bundle _args = getArguments();
        // A missing or empty URL leaves the WebView blank, and an empty title keeps the layout's
        // own text.
        String _url = _args.getString("extra_url");
        String _title = _args.getString("extra_title");
        boolean _hideTitle = _args.getBoolean("extra_hide_title_layout", false);

        if (!TextUtils.isEmpty(_title)) {
            titleText.setText(_title);
        }

        if (_hideTitle) {
            titleLayout.setVisibility(View.GONE);
        }

        // Setup comes before loadUrl so that the first load already reports to the clients and can
        // reach the bridge.
        initWebView();

        if (!TextUtils.isEmpty(_url)) {
            webView.loadUrl(_url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The white status bar set here is restored in onDestroy; a failure in either call is
            // only logged.
            UIUtils.setStatusBarColor(getActivity(), Color.WHITE);
        } catch(Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourceHelper at run time.
        View _view = _inflater.inflate(ResourceHelper.getInstance().getId("layout", "lg_tt_ss_browser_fragment_layout"),
                _container, false);

        webView = _view.findViewById(ResourceHelper.getInstance().getId("id", "ss_webview"));

        titleText = _view.findViewById(ResourceHelper.getInstance().getId("id", "title"));

        failLayout = _view.findViewById(ResourceHelper.getInstance().getId("id", "ll_loading_fail"));
        reloadButton = _view.findViewById(ResourceHelper.getInstance().getId("id", "btn_reload"));

        progressBar = _view.findViewById(ResourceHelper.getInstance().getId("id", "progress_bar"));

        reloadButton.setOnClickListener(new ReloadClickListener(this));

        return _view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            UIUtils.restoreStatusBar(getActivity());
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Returns true when the page history used up the back press, and false so the host can handle
     * it another way.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    class BrowserWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (Logger.isDebug()) {
                Logger.debug("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.verbose("BrowserFragment", "onLoadResource " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("BrowserFragment", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // After a failed load the page stays hidden; otherwise a finished load clears the fail
            // layout, which is also how a successful reload ends.
            if (!loadFailed) {
                failLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug("BrowserFragment", "onPageStarted " + url);
            // Recorded on every page start, so getAppInfo compares against the page now loading
            // rather than the one first requested.
            pageHost = Uri.parse(url).getHost();
            progressBar.setVisibility(View.VISIBLE);
            // During a reload the fail layout stays until onPageFinished; any other page start
            // hides it at once.
            if (failLayout.getVisibility() == View.VISIBLE && !reloading) {
                failLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("BrowserFragment", "errorCode: " + errorCode + " description: " + description
                    + "failingUrl: " + failingUrl);
            // The base class's request-aware overload forwards main-frame errors to this method,
            // so returning here on M and later keeps one failure from being handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showLoadError();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource errors, such as a missing image, leave the page shown; only a main-frame
            // failure switches to the fail layout.
            if (request.isForMainFrame()) {
                showLoadError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request instead of going on with it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.verbose("BrowserFragment", "shouldOverrideUrlLoading " + url);
            // Returning false lets the WebView follow every link itself, so navigation can leave
            // the start host, and getAppInfo then returns an empty string.
            return false;
        }
    }

    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            Logger.verbose("BrowserFragment", "onProgressChanged:" + progress);
            // Passes each progress change to updateProgress, which hides the bar at 100.
            updateProgress(progress);
        }
    }

    /**
     * Page scripts call the JavascriptInterface methods as members of game_js_obj, and those calls
     * run on a WebView background thread, not the UI thread.
     */
    class JsBridge {
        /**
         * Null when the bridge was built without a context; otherwise filled once in the
         * constructor, with oaid added later by OaidObserver.
         */
        JSONObject appInfo;
        /**
         * Retries left after the first registration; OaidObserver lowers it for each empty result,
         * which allows at most three more attempts 500 ms apart.
         */
        int oaidRetries = 3;
        /**
         * The same task object is posted again for each retry.
         */
        Runnable oaidRetryTask = new OaidRegisterTask(this);

        public JsBridge() {
            Context context = getContext();
            // Without a context the bridge keeps a null appInfo and posts no OAID task.
            if (context == null) {
                return;
            }

            GameSdkManager sdk = GameSdkManager.getInstance();
            UserInfo userInfo = UserInfoProvider.getUserInfo(sdk.getContext());
            AccountStore db = AccountStore.getInstance();

            String accountId = db.getOpenId();
            String deviceId = AppLog.getDid();
            String loginToken = db.getToken();

            appInfo = new JSONObject();

            try {
                PackageManager packageManager = context.getPackageManager();
                // This lookup comes first, so if it throws, appInfo stays an empty object and
                // getAppInfo returns "{}".
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                // device id
                appInfo.put("device_id", TextUtils.isEmpty(deviceId) ? "" : deviceId);

                // account id
                appInfo.put("open_id", TextUtils.isEmpty(accountId) ? "" : accountId);

                // login token
                appInfo.put("token", TextUtils.isEmpty(loginToken) ? "" : loginToken);

                // open udid
                appInfo.put("openudid", userInfo.openUdid);

                // sdk version
                appInfo.put("sdk_version", sdk.getSdkVersion());
                appInfo.put("sdk_type", "lg_sdk");

                // display_name is added only when the application has a label resource, so pages
                // must cope with it being absent.
                if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.labelRes > 0) {
                    appInfo.put("display_name", context.getString(packageInfo.applicationInfo.labelRes));
                }

                appInfo.put("os", "Android");
                appInfo.put("version_code", sdk.getVersionCode());
                // The brand is lowercased; the model is kept as reported.
                appInfo.put("device_brand", Build.BRAND.toLowerCase());
                appInfo.put("device_model", Build.MODEL);
                // This is the version of the fixed package queried by getAppVersionName, or empty
                // when that package is not installed.
                appInfo.put("u_version_name", getAppVersionName(context));
                try {
                    String version = Build.VERSION.RELEASE;
                    // Release strings longer than 10 characters keep only their first 10, so a
                    // 14-character value loses its last 4.
                    if (version != null && version.length() > 10) {
                        version = version.substring(0, 10);
                    }
                    appInfo.put("os_version", version);
                } catch (Exception _e) {
                }

                try {
                    StringBuilder builder = new StringBuilder();
                    // rom is the incremental build id, with a MIUI- prefix when SystemUtils
                    // detects that system.
                    if (SystemUtils.isMiui()) { // MIUI
                        builder.append("MIUI-");
                    }
                    builder.append(Build.VERSION.INCREMENTAL);
                    appInfo.put("rom", builder.toString());
                } catch (Throwable _t) {
                }
            } catch (Exception _e) {
                // Any failure stops the filling early; keys put before it stay in appInfo.
                _e.printStackTrace();
            }

            // Posted rather than called directly, so OAID registration runs on the handler's
            // thread after construction returns.
            handler.post(oaidRetryTask);
        }

        /**
         * Fragment that owns this bridge.
         */
        BrowserFragment getFragment() {
            // Lets OaidObserver reach the fragment's handler to schedule retries.
            return BrowserFragment.this;
        }

        @JavascriptInterface
        public void closePage() {
            // Finishes the whole hosting activity, not just this fragment.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public String getAppInfo() {
            // Host of the start URL from the arguments; a missing extra_url becomes an empty
            // string, which has no host.
            String host = Uri.parse(getArguments().getString("extra_url", "")).getHost();
            // Gives appInfo only to the page whose current host equals that start host; after the
            // page moves to another host, the call returns an empty string.
            if (appInfo == null || !TextUtils.equals(pageHost, host)) {
                return "";
            }
            return appInfo.toString();
        }

        @JavascriptInterface
        public boolean isAppInstalled(String packageName) {
            Context ctx = getContext();
            if (ctx == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            return SystemUtils.isAppInstalled(ctx, packageName);
        }

        @JavascriptInterface
        public void launchApp(String packageName) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!"com.bd.ad.game.union".equals(packageName)) {
                return; // 不允许其它包
            }
            boolean launched = false;
            // Both a missing app and an app without a launch intent end in the toast that asks the
            // user to download it.
            if (isAppInstalled(packageName)) {
                Intent intent = SystemUtils.getLaunchIntent(activity, packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                    launched = true;
                }
            }
            if (!launched) {
                ToastUtils.show(activity, "请下载app后继续前往");
            }
        }

        @JavascriptInterface
        public void downloadApp(String data) {
            FragmentActivity activity = getActivity();
            if (activity == null || TextUtils.isEmpty(data)) {
                return;
            }
            String downloadUrl = null;
            String appName = null;
            String pkgName = null;
            try {
                // Malformed JSON leaves all three fields null, and optString gives an empty string
                // for a missing key, so either case returns below.
                JSONObject request = new JSONObject(data);
                downloadUrl = request.optString("download_url");
                appName = request.optString("app_name");
                pkgName = request.optString("pkg_name");
            } catch (JSONException _e) {
                _e.printStackTrace();
            }
            if (TextUtils.isEmpty(downloadUrl) ||
                    TextUtils.isEmpty(appName) ||
                    TextUtils.isEmpty(pkgName)) {
                return;
            }
            // Only the one fixed package name is downloaded; any other name is ignored without
            // feedback.
            if ("com.bd.ad.game.union".equals(pkgName)) {
                AppDownloader.download(downloadUrl, appName, activity, true);
            }
        }

        @JavascriptInterface
        public void startDeeplink(String uri) {
            Activity activity = getActivity();
            // Only URIs that start with the fixed scheme prefix are opened; anything else is
            // dropped silently.
            if (activity == null || TextUtils.isEmpty(uri) || !uri.startsWith("snssdk174592://")) {
                return;
            }
            try {
                // Failures, such as no activity being able to handle the URI, are caught and only
                // logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(intent);
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }

        private String getAppVersionName(Context _context) {
            try {
                PackageManager packageManager = _context.getPackageManager();
                // Queries the same fixed package that launchApp and downloadApp accept; if it is
                // absent, the exception is caught and an empty string is returned.
                PackageInfo packageInfo = packageManager.getPackageInfo("com.bd.ad.game.union", 0);
                return packageInfo.versionName;
            } catch (Exception _e) {
                _e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Update progress bar with given progress percent.
     *
     * @param progress progress percent.
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // At 100 or more the bar is hidden; showWebView and onPageStarted show it again for the
        // next load.
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}

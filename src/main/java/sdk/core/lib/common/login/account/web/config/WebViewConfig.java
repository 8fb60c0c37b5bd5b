/*
 * Fluent holder of common WebView settings: with wraps a context, setEnabled switches the settings
 * on, and apply writes them onto a WebView.
 */
package sdk.core.lib.common.login.account.web.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's common WebView settings.
 */
public final class WebViewConfig {
    private final Context context;
    private boolean enabled;

    private WebViewConfig(Context _context) {
        context = _context;
    }

    public static WebViewConfig with(Context context) {
        return new WebViewConfig(context);
    }

    public WebViewConfig setEnabled(boolean _enabled) {
        enabled = _enabled;
        return this;
    }

    public void apply(WebView webView) {
        // enabled starts false, so apply does nothing unless setEnabled(true) came first.
        if (!enabled) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A static switch for the whole process. Every WebView becomes debuggable when the app's
        // FLAG_DEBUGGABLE bit is set, and none otherwise.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}

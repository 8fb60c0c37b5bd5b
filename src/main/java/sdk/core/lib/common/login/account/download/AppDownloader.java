package sdk.core.lib.common.login.account.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public final class AppDownloader {
    private AppDownloader() {
    }

    /**
     * Enqueues the file with the system's download manager, titled with the app's name.
     *
     * @param notifyCompleted keep the notification once the download completes
     */
    public static void download(String url, String name, Activity activity, boolean notifyCompleted) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(notifyCompleted
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}

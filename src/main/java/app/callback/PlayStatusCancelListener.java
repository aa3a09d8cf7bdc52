/*
 * Keeps the shared AppConfig.isDownloading flag in step when a PlayStatusActivity download is
 * cancelled. DownloadCallback also clears this flag on error and completion. Each cancel is logged
 * under the activity's tag.
 */
package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

import app.config.AppConfig;
import com.downloader.OnCancelListener;

/**
 * Cancel handler for PlayStatusActivity downloads: clears AppConfig.isDownloading and restores the
 * idle download icon.
 */
public class PlayStatusCancelListener implements OnCancelListener {
    public final PlayStatusActivity activity;

    public PlayStatusCancelListener(PlayStatusActivity activity) {
        this.activity=activity;

    }

    @Override
    public void onCancel() {
        Log.d(activity.logTag,"Cancel  : ");
        AppConfig.isDownloading=false;
        activity.downloadButton.setIcon(R.drawable.ic_download);
    }
}

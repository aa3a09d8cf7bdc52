/*
 * Completion and failure handler for a PRDownloader download started from PlayStatusActivity. Both
 * paths hide the progress bar, close button and overlay, and both clear the shared
 * AppConfig.isDownloading flag. On completion, the activity's isDownloadAction and
 * isWhatsappAction flags decide between a confirmation toast and handing pendingFileName to one of
 * two share methods. Those flags must be set before the download finishes.
 */
package app.callback;

import android.util.Log;
import android.view.View;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

import app.config.AppConfig;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

public class DownloadCallback implements OnDownloadListener {
    public final PlayStatusActivity activity;

    public DownloadCallback(PlayStatusActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onError(Error downloadError) {
        // On failure this hides the progress controls, restores the idle download icon and clears
        // AppConfig.isDownloading.
        Log.d(activity.logTag,"Field");
        // The cancel uses the static PlayStatusActivity.downloadRequestId, so that id has to
        // belong to the download this callback is attached to.
        PRDownloader.cancel(PlayStatusActivity.downloadRequestId);
        activity.closeButton.setVisibility(View.INVISIBLE);
        activity.overlayImage.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        AppConfig.showToast(activity, "Download Failed");
        AppConfig.isDownloading=false;
        activity.downloadButton.setIcon(R.drawable.ic_download);

    }

    @Override
    public void onDownloadComplete() {
        Log.d(activity.logTag,"Done  : ");
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.closeButton.setVisibility(View.INVISIBLE);
        activity.overlayImage.setVisibility(View.INVISIBLE);
        // A plain download takes priority. Otherwise the WhatsApp flag picks between the two share
        // paths, and both receive the same pendingFileName.
        if (activity.isDownloadAction) {
            AppConfig.showToast(activity, "Download Successfully");
        } else {
            if (activity.isWhatsappAction) {
                activity.shareToWhatsapp(activity.pendingFileName);
            } else {
                activity.shareVideo(activity.pendingFileName);
            }
        }
        // The icon switches to the done state in every case, and isDownloading is cleared only after
        // sharing has been started.
        activity.downloadButton.setIcon(R.drawable.download_done_fab);
        AppConfig.isDownloading=false;

    }
}

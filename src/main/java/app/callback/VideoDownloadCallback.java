/*
 * Receives the outcome of a PRDownloader download for VideoPlayActivity and updates that
 * activity's views and flags. On completion it hides the progress views. Then, depending on the
 * activity's downloadRequested and whatsappShareRequested flags, it either announces the file to
 * the media scanner or hands it to one of the activity's share methods. On error it cancels the
 * download by the static downloadId. Both paths clear AppConfig.isDownloading.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.VideoPlayActivity;

import app.config.AppConfig;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;

public class VideoDownloadCallback implements OnDownloadListener {

    public final VideoPlayActivity activity;
    public VideoDownloadCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
        Log.d(activity.logTag, "Done  : ");
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.closeButton.setVisibility(View.INVISIBLE);
        activity.overlayImage.setVisibility(View.INVISIBLE);
        // A plain download is announced to the media scanner so media apps can index the new file;
        // otherwise the file was fetched in order to be shared.
        if (activity.downloadRequested) {
            final String filePath = activity.currentFileName;
            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final File file = new File(filePath);
            final Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
            AppConfig.showToast(activity, "Download Successfully");
        } else {
            // whatsappShareRequested selects shareToWhatsapp; any other share goes through
            // shareVideo.
            if (activity.whatsappShareRequested) {
                activity.shareToWhatsapp(activity.currentFileName);
            } else {
                activity.shareVideo(activity.currentFileName);
            }
        }
        // The done icon is set after every completion, shares included.
        activity.downloadButton.setIcon(R.drawable.download_done_fab);
        AppConfig.isDownloading = false;

    }

    @Override
    public void onError(Error error) {
        Log.d(activity.logTag, "Field");
        // Cancels by the static VideoPlayActivity.downloadId, then hides the same views as on
        // completion and puts the download icon back.
        PRDownloader.cancel(VideoPlayActivity.downloadId);
        activity.closeButton.setVisibility(View.INVISIBLE);
        activity.overlayImage.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        AppConfig.showToast(activity, "Download Failed");
        AppConfig.isDownloading = false;
        activity.downloadButton.setIcon(R.drawable.ic_download);

    }
}

package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.VideoPlayActivity;

import app.config.AppConfig;
import com.downloader.OnCancelListener;

/**
 * Cancel handler that clears AppConfig.isDownloading and puts the download icon back to its idle
 * state.
 */
public class VideoPlayCancelListener implements OnCancelListener {
    public final VideoPlayActivity activity;

    public VideoPlayCancelListener(VideoPlayActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCancel() {
        Log.d(activity.logTag,"Cancel  : ");
        AppConfig.isDownloading=false;
        activity.downloadButton.setIcon(R.drawable.ic_download);
    }
}

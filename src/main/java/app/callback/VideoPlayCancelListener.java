package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.VideoPlayActivity;

import app.config.AppConfig;
import d.d.b_2;

/**
 * Cancel handler that clears AppConfig.isUploading and puts the download icon back to its idle
 * state.
 */
public class VideoPlayCancelListener implements b_2 {
    public final VideoPlayActivity activity;

    public VideoPlayCancelListener(VideoPlayActivity activity) {
        this.activity=activity;
    }

    @Override
    public void a() {
        Log.d(activity.logTag,"Cancel  : ");
        AppConfig.isUploading=false;
        activity.downloadButton.setIcon(R.drawable.ic_download);
    }
}

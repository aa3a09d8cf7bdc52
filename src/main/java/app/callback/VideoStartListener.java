package app.callback;

import android.util.Log;

import com.downloader.OnStartOrResumeListener;
import com.lorbevio.statuslike.activity.VideoPlayActivity;

/**
 * Only logs under the activity's log tag when onStartOrResume() is called.
 */
public class VideoStartListener implements OnStartOrResumeListener {
    public final VideoPlayActivity activity;

    public VideoStartListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {
        Log.d(activity.logTag, "Start  : ");
    }
}

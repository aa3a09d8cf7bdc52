package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.VideoPlayActivity;

/**
 * Only logs under the activity's log tag when a() is called.
 */
public class VideoStartListener implements d.d.f_2 {
    public final VideoPlayActivity activity;

    public VideoStartListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.d(activity.logTag, "Start  : ");
    }
}

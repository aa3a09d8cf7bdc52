package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.VideoPlayActivity;

import d.d.e_2;
import d.d.i_2;

public class VideoProgressListener implements e_2 {
    public final VideoPlayActivity activity;

    public VideoProgressListener(VideoPlayActivity activity) {
        this.activity=activity;
    }

    @Override
    public void a(i_2 progress) {
        // Multiply as long before dividing so partial progress doesn't floor to 0: b=512, c=2048
        // gives 25.
        long pro = 100L * progress.b / progress.c;
        Log.d(activity.logTag, "Progress  : " + progress);
        activity.progressBar.setProgress((int)pro);
    }
}

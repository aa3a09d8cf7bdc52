package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import d.d.e_2;
import d.d.i_2;

public class DownloadProgressListener implements e_2 {
    public final PlayStatusActivity activity;

    public DownloadProgressListener(PlayStatusActivity activity) {
        this.activity=activity;
    }

    @Override
    public void a(i_2 progress) {
        // Computed in long before dividing so partial progress isn't floored to 0: b=300, c=1200
        // gives 25.
        long pro = 100L * progress.b / progress.c;
        Log.d(activity.logTag, "Progress  : " + progress);
        activity.progressBar.setProgress((int)pro);
    }
}

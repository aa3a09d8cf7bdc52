package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

/**
 * Start hook for a download; it only logs and changes nothing in the UI.
 */
public class DownloadStartListener implements d.d.f_2 {
    public final PlayStatusActivity activity;

    public DownloadStartListener(PlayStatusActivity activity) {
        this.activity=activity;
    }

    @Override
    public void a() {
        Log.d(activity.logTag,"Start  : ");
    }
}

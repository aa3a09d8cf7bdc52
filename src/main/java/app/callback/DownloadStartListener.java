/*
 * Start-or-resume listener for PlayStatusActivity downloads. It only writes a debug line under the
 * activity's tag and changes no UI or shared state.
 */
package app.callback;

import android.util.Log;

import com.downloader.OnStartOrResumeListener;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

public class DownloadStartListener implements OnStartOrResumeListener {
    public final PlayStatusActivity activity;

    public DownloadStartListener(PlayStatusActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onStartOrResume() {
        Log.d(activity.logTag,"Start  : ");
    }
}

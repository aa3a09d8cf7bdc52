/*
 * Progress listener for PlayStatusActivity downloads. It turns PRDownloader's byte counts into a
 * whole percentage for the activity's progress bar and logs each update.
 */
package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class DownloadProgressListener implements OnProgressListener {
    public final PlayStatusActivity activity;

    public DownloadProgressListener(PlayStatusActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // Computed in long before dividing so partial progress isn't floored to 0: 300 of 1200
        // bytes gives 25.
        long percent = 100L * progress.currentBytes / progress.totalBytes;
        Log.d(activity.logTag, "Progress  : " + progress);
        // While currentBytes is at most totalBytes the value runs from 0 to 100, so the int cast
        // keeps it unchanged.
        activity.progressBar.setProgress((int)percent);
    }
}

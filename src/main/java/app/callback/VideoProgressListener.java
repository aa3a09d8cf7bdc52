/*
 * Progress listener for VideoPlayActivity downloads. It turns PRDownloader's byte counts into a
 * whole percentage, logs the update, and moves the activity's progress bar.
 */
package app.callback;

import android.util.Log;

import com.lorbevio.statuslike.activity.VideoPlayActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class VideoProgressListener implements OnProgressListener {
    public final VideoPlayActivity activity;

    public VideoProgressListener(VideoPlayActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // Multiply as long before dividing so partial progress doesn't floor to 0: 512 of 2048
        // bytes gives 25.
        long percent = 100L * progress.currentBytes / progress.totalBytes;
        Log.d(activity.logTag, "Progress  : " + progress);
        // With currentBytes no larger than totalBytes the percentage stays between 0 and 100, so
        // the int cast does not change it.
        activity.progressBar.setProgress((int)percent);
    }
}

/*
 * Pause callback for the downloader used by VideoPlayActivity; both the constructor and onPause
 * are empty, so pausing triggers nothing here.
 */
package app.callback;

import com.downloader.OnPauseListener;
import com.lorbevio.statuslike.activity.VideoPlayActivity;

public class VideoPauseListener implements OnPauseListener {
    public VideoPauseListener(VideoPlayActivity activity) {

    }

    @Override
    public void onPause() {

    }
}

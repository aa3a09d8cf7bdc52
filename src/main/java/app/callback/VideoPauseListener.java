package app.callback;

import com.lorbevio.statuslike.activity.VideoPlayActivity;

/**
 * Registered pause callback that does nothing; the activity argument is not kept.
 */
public class VideoPauseListener implements d.d.d_2 {
    public VideoPauseListener(VideoPlayActivity activity) {

    }

    @Override
    public void onPause() {

    }
}

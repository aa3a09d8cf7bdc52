/*
 * Pause listener for PlayStatusActivity downloads that takes no action. The activity argument is
 * not stored and onPause is empty.
 */
package app.callback;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import com.downloader.OnPauseListener;

public class PlayStatusPauseListener implements OnPauseListener {

    public PlayStatusPauseListener(PlayStatusActivity activity) {

    }

    @Override
    public void onPause() {
    }
}

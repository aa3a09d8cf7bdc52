package app.callback;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import d.d.d_2;

/**
 * Pause hook that ignores its activity argument and does nothing.
 */
public class PlayStatusPauseListener implements d_2 {

    public PlayStatusPauseListener(PlayStatusActivity activity) {

    }

    @Override
    public void onPause() {
    }
}

/*
 * Switches the adapter's peek-view loading spinner on and off as the shared ExoPlayer's playback
 * state changes. LatestVideosPeekListener creates one of these on each peek and adds it to the
 * adapter's single player after removing the previous one, so only the newest instance drives the
 * spinner.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Only playback state changes are handled. Every other callback does nothing.
 */
public class LatestVideosPeekPlayerListener implements Player.EventListener {
    public final LatestVideosAdapter adapter;

    public LatestVideosPeekPlayerListener(LatestVideosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * playWhenReady is ignored, so the spinner follows the buffering state even while onPop has
     * paused the preview.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows loadingView and ready hides it. Ended only logs, and idle and any
        // other state are ignored.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.e("ContentValues", "onPlayerStateChanged: Buffering ");
                // loadingView is null-checked, so an adapter without one is skipped rather than
                // crashing.
                if (adapter.loadingView != null)
                    adapter.loadingView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                Log.e("ContentValues", "onPlayerStateChanged: End ");
                break;
            // Idle leaves the spinner as it was. onPeek shows it before preparing, so it stays up
            // until a buffering or ready event arrives.
            case Player.STATE_IDLE:
                break;
            // Ready is the only state that hides the spinner.
            case Player.STATE_READY:
                Log.e("ContentValues", "onPlayerStateChanged: Ready ");
                if (adapter.loadingView != null)
                    adapter.loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Errors are not handled here, so a failed source leaves the spinner as it was last set, often
     * visible after onPeek.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}

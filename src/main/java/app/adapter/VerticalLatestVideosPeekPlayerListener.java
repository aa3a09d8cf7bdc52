/*
 * Follows an ExoPlayer's state for a VerticalLatestVideosAdapter and toggles that adapter's
 * loadingView, showing it while buffering and hiding it once ready. Only onPlayerStateChanged does
 * anything, and the other callbacks are empty. Buffering, ended and ready are logged at error
 * level under the adapter's tag.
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

public class VerticalLatestVideosPeekPlayerListener implements Player.EventListener {

    /**
     * Kept so that state changes reach the adapter's current loadingView and tag.
     */
    public final VerticalLatestVideosAdapter adapter;

    public VerticalLatestVideosPeekPlayerListener(VerticalLatestVideosAdapter adapter) {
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

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Idle and ended leave the spinner as it was.
        switch (playbackState) {
            // buffering
            case Player.STATE_BUFFERING:
                Log.e(adapter.tag, "onPlayerStateChanged: Buffering ");
                // With no loading view, the listener returns early; the log line above still runs.
                if(adapter.loadingView == null) return;
                adapter.loadingView.setVisibility(View.VISIBLE);
                break;
            // ended
            case Player.STATE_ENDED:
                Log.e(adapter.tag, "onPlayerStateChanged: End ");
                break;
            // idle
            case Player.STATE_IDLE:

                // Idle changes nothing, so a stopped player keeps whatever spinner state it had.
                break;
            // ready
            case Player.STATE_READY:
                Log.e(adapter.tag, "onPlayerStateChanged: Ready ");
                // Same guard as for buffering; when the view is present, it is hidden because
                // playback can start.
                if(adapter.loadingView == null) return;
                adapter.loadingView.setVisibility(View.GONE);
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
     * Errors change nothing here, and the loading view keeps its state.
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

package app.adapter;

import android.util.Log;
import android.view.View;

import d.k.b.a.e0;

/**
 * Keeps the shared spinner in step with playback: shown while buffering, hidden when ready. All
 * other callbacks are left empty.
 */
public class PlayerStateLogger implements d.k.b.a.y.b_2 {

    public final VideoAdapter holder;

    public PlayerStateLogger(VideoAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onTimelineChanged(e0 timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(d.k.b.a.l0.x trackGroups, d.k.b.a.n0.g_2 trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The state codes follow the comments below: 1 idle, 2 buffering, 3 ready, 4 ended. Idle
        // and ended leave the spinner as it was.
        switch (playbackState) {
            // buffering
            case 2:
                Log.e(holder.tag, "onPlayerStateChanged: Buffering ");
                // The spinner may be null. Returning early skips only the visibility change,
                // because the log line has already run.
                if(holder.loadingView == null) return;
                holder.loadingView.setVisibility(View.VISIBLE);
                break;
            // ended
            case 4:
                Log.e(holder.tag, "onPlayerStateChanged: End ");
                break;
            // idle
            case 1:

                break;
            // ready
            case 3:
                Log.e(holder.tag, "onPlayerStateChanged: Ready ");
                if(holder.loadingView == null) return;
                holder.loadingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(d.k.b.a.h_2 error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(d.k.b.a.w playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {

    }
}

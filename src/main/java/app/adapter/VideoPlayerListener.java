package app.adapter;

import android.util.Log;
import android.view.View;

import d.k.b.a.ExoPlaybackException;
import d.k.b.a.PlaybackParameters;
import d.k.b.a.Player;
import d.k.b.a.Timeline;
import d.k.b.a.l0.TrackGroupArray;
import d.k.b.a.n0.TrackSelectionArray;

public class VideoPlayerListener implements Player.EventListener {
    public final VideoFeedAdapter holder;

    public VideoPlayerListener(VideoFeedAdapter holder) {
        this.holder = holder;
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
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.e("ContentValues", "onPlayerStateChanged: Buffering ");
                if (holder.loadingView != null) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case Player.STATE_ENDED:
                Log.e("ContentValues", "onPlayerStateChanged: End ");
                break;
            case Player.STATE_IDLE:

                break;
            case Player.STATE_READY:
                Log.e("ContentValues", "onPlayerStateChanged: Ready ");
                if (holder.loadingView != null) {
                    holder.loadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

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

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }
}

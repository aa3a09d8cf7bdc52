/*
 * Reacts to ExoPlayer state changes for a player owned by PlayStatusActivity.PlayerLoader. It
 * shows the activity's loading view while the player buffers and hides it once the player is
 * ready. Every other Player.EventListener callback is implemented empty, so those events are
 * ignored. The activity is reached through the owner on each call, so the listener keeps no state
 * beyond that one reference.
 */
package app.callback;

import android.util.Log;
import android.view.View;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public class BufferingListener implements Player.EventListener {
    /**
     * Set once in the constructor and read on every state change to reach the activity's log tag
     * and loading view.
     */
    public final PlayStatusActivity.PlayerLoader owner;

    public BufferingListener(PlayStatusActivity.PlayerLoader owner) {
        this.owner=owner;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Ready hides the loading view and buffering shows it; any
        // other state leaves it as it is.
        switch (playbackState){
            case Player.STATE_READY:
                Log.e(owner.activity.logTag,"onPlayerStateChanged: Ready ");
                // The null check lets a state change arrive while the activity has no loading view
                // without throwing; the same guard protects the buffering branch.
                if(owner.activity.loadingView!=null){
                    owner.activity.loadingView.setVisibility(View.GONE);
                }
                break;
            case Player.STATE_BUFFERING:
                Log.e(owner.activity.logTag,"onPlayerStateChanged: Buffering ");
                if(owner.activity.loadingView!=null){
                    owner.activity.loadingView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }
}

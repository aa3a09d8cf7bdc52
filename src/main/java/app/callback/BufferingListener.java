package app.callback;

import android.util.Log;
import android.view.View;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import d.k.b.a.e0;
import d.k.b.a.h_2;
import d.k.b.a.l0.x;
import d.k.b.a.n0.g_2;
import d.k.b.a.w;
import d.k.b.a.y.b_2;

/**
 * Player event listener that only reacts to state changes; every other callback is deliberately a
 * no-op.
 */
public class BufferingListener implements b_2 {
    public final PlayStatusActivity.PlayerLoader owner;

    public BufferingListener(PlayStatusActivity.PlayerLoader owner) {
        this.owner=owner;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(w playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(h_2 error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTracksChanged(x trackGroups, g_2 trackSelections) {
    }

    @Override
    public void onTimelineChanged(e0 timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 3 (logged as Ready) hides the loading view and state 2 (Buffering) shows it; any
        // other state leaves it as it is.
        switch (playbackState){
            case 3:
                Log.e(owner.activity.logTag,"onPlayerStateChanged: Ready ");
                // loadingView may be null here, so each branch checks before touching it.
                if(owner.activity.loadingView!=null){
                    owner.activity.loadingView.setVisibility(View.GONE);
                }
                break;
            case 2:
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

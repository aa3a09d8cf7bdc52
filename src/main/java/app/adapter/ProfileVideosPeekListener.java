package app.adapter;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

public class ProfileVideosPeekListener implements PeekAndPop.OnGeneralActionListener {
    public final ProfileVideosAdapter playerHolder;
    public ProfileVideosPeekPlayerListener playerListener;

    public ProfileVideosPeekListener(ProfileVideosAdapter playerHolder) {
        this.playerHolder = playerHolder;
    }

    // Shows the item at position and starts playing its video
    @Override
    public void onPeek(View view, int position) {
        playerHolder.titleView.setText(playerHolder.videos.get(position).title);
        Glide.with(playerHolder.activity)
                .load(playerHolder.videos.get(position).userImage)
                .thumbnail(0.1f).into(playerHolder.profileImage);

        playerHolder.languageView.setText(playerHolder.videos.get(position).languageName);
        playerHolder.loadingView.setVisibility(View.VISIBLE);
        playerHolder.player.setMediaSource(
                new ProgressiveMediaSource.Factory(
                        new DefaultDataSourceFactory(playerHolder.activity,
                                Util.getUserAgent(playerHolder.activity, "android_wave_list"),
                                new DefaultBandwidthMeter()),
                        new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(
                        Uri.parse(playerHolder.videos.get(position).videoUrl)))
        );
        playerHolder.player.prepare();
        playerHolder.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            playerHolder.player.removeListener(playerListener);
        }
        playerListener = new ProfileVideosPeekPlayerListener(playerHolder);
        playerHolder.player.addListener(playerListener);
    }

    // Pauses playback
    @Override
    public void onPop(View view, int position) {
        playerHolder.player.setPlayWhenReady(false);
    }
}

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
import com.lorbevio.statuslike.R;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

/**
 * onPeek() binds one LatestVideosAdapter row, and onPop() passes false to the same player.
 */
public class LatestVideosPeekListener implements PeekAndPop.OnGeneralActionListener {
    public final LatestVideosAdapter adapter;
    public LatestVideosPeekPlayerListener playerListener;

    public LatestVideosPeekListener(LatestVideosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPeek(View view, int position) {
        adapter.titleText.setText(adapter.items.get(position).title);
        // A userId of "0" picks the launcher icon over userImage. userId must not be null,
        // because equals is called on it.
        if (adapter.items.get(position).userId.equals("0")) {
            Glide.with(adapter.activity).load(Integer.valueOf(R.mipmap.ic_launcher)).thumbnail(0.1f).into(adapter.userAvatar);
        } else {
            Glide.with(adapter.activity).load(adapter.items.get(position).userImage).thumbnail(0.1f).into(adapter.userAvatar);
        }

        adapter.languageText.setText(adapter.items.get(position).languageName);
        // Shown before the source is set. LatestVideosPeekPlayerListener hides it once the player is ready.
        adapter.loadingView.setVisibility(View.VISIBLE);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(adapter.activity, Util.getUserAgent(adapter.activity, "android_wave_list"), bandwidthMeter);
        final Uri mp4VideoUri = Uri.parse(adapter.items.get(position).videoUrl);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A new source is built from the row's videoUrl on every bind. Nothing is kept between
        // positions.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri));
        adapter.player.setMediaSource(videoSource);
        adapter.player.prepare();
        adapter.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            adapter.player.removeListener(playerListener);
        }
        playerListener = new LatestVideosPeekPlayerListener(adapter);
        adapter.player.addListener(playerListener);
    }

    @Override
    public void onPop(View view, int position) {
        adapter.player.setPlayWhenReady(false);
    }
}

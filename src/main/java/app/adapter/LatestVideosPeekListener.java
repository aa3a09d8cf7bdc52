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
    public final LatestVideosAdapter holder;
    public LatestVideosPeekPlayerListener playerListener;

    public LatestVideosPeekListener(LatestVideosAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onPeek(View view, int position) {
        holder.titleText.setText(holder.items.get(position).title);
        // A userId of "0" picks the launcher icon over userImage. userId must not be null,
        // because equals is called on it.
        if (holder.items.get(position).userId.equals("0")) {
            Glide.with(holder.activity).load(Integer.valueOf(R.mipmap.ic_launcher)).thumbnail(0.1f).into(holder.userAvatar);
        } else {
            Glide.with(holder.activity).load(holder.items.get(position).userImage).thumbnail(0.1f).into(holder.userAvatar);
        }

        holder.languageText.setText(holder.items.get(position).languageName);
        // Shown before the source is set. LatestVideosPeekPlayerListener hides it once the state reaches 3.
        holder.loadingView.setVisibility(View.VISIBLE);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(holder.activity, Util.getUserAgent(holder.activity, "android_wave_list"), bandwidthMeter);
        final Uri mp4VideoUri = Uri.parse(holder.items.get(position).videoUrl);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A new source is built from the row's videoUrl on every bind. Nothing is kept between
        // positions.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri));
        holder.player.setMediaSource(videoSource);
        holder.player.prepare();
        holder.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            holder.player.removeListener(playerListener);
        }
        playerListener = new LatestVideosPeekPlayerListener(holder);
        holder.player.addListener(playerListener);
    }

    @Override
    public void onPop(View view, int position) {
        holder.player.setPlayWhenReady(false);
    }
}

package app.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lorbevio.statuslike.R;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

/**
 * Page callbacks for the shared header: onPeek fills the views and starts the item at position, and
 * onPop pauses playback.
 */
public class VerticalLatestVideosPeekListener implements PeekAndPop.OnGeneralActionListener {

    public final VerticalLatestVideosAdapter holder;
    public VerticalLatestVideosPeekPlayerListener playerListener;

    public VerticalLatestVideosPeekListener(VerticalLatestVideosAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onPeek(View view, int position) {
        holder.titleView.setText(holder.videos.get(position).title);
        holder.languageView.setText(holder.videos.get(position).languageName);

        RequestBuilder<Drawable> requestBuilder;
        // userId must be non-null here. The value "0" shows the launcher icon instead of the
        // user's image.
        if(holder.videos.get(position).userId.equals("0")){
            requestBuilder= Glide.with(holder.activity)
                    .load(Integer.valueOf(R.mipmap.ic_launcher));
        }else {
            requestBuilder = Glide.with(holder.activity)
                    .load(holder.videos.get(position).userImage);
        }

        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.profileImage);

        // The spinner is shown before loading starts; VerticalLatestVideosPeekPlayerListener hides it once the player
        // reports ready.
        holder.loadingView.setVisibility(View.VISIBLE);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(holder.activity, Util.getUserAgent(holder.activity, "android_wave_list"), bandwidthMeter);

        Uri uri = Uri.parse(holder.videos.get(position).videoUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));

        holder.player.setMediaSource(mediaSource);
        holder.player.prepare();

        holder.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            holder.player.removeListener(playerListener);
        }
        playerListener = new VerticalLatestVideosPeekPlayerListener(holder);
        holder.player.addListener(playerListener);
    }

    @Override
    public void onPop(View view, int position) {
        // This only stops playback. The player and its views stay in place for the next page.
        holder.player.setPlayWhenReady(false);
    }
}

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
 * Peek callbacks for the shared peek view: onPeek fills the views and starts the item at position, and
 * onPop pauses playback.
 */
public class VerticalLatestVideosPeekListener implements PeekAndPop.OnGeneralActionListener {

    public final VerticalLatestVideosAdapter adapter;
    public VerticalLatestVideosPeekPlayerListener playerListener;

    public VerticalLatestVideosPeekListener(VerticalLatestVideosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPeek(View view, int position) {
        adapter.titleView.setText(adapter.videos.get(position).title);
        adapter.languageView.setText(adapter.videos.get(position).languageName);

        RequestBuilder<Drawable> requestBuilder;
        // userId must be non-null here. The value "0" shows the launcher icon instead of the
        // user's image.
        if(adapter.videos.get(position).userId.equals("0")){
            requestBuilder= Glide.with(adapter.activity)
                    .load(Integer.valueOf(R.mipmap.ic_launcher));
        }else {
            requestBuilder = Glide.with(adapter.activity)
                    .load(adapter.videos.get(position).userImage);
        }

        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(adapter.profileImage);

        // The spinner is shown before loading starts; VerticalLatestVideosPeekPlayerListener hides it once the player
        // reports ready.
        adapter.loadingView.setVisibility(View.VISIBLE);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(adapter.activity, Util.getUserAgent(adapter.activity, "android_wave_list"), bandwidthMeter);

        Uri uri = Uri.parse(adapter.videos.get(position).videoUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));

        adapter.player.setMediaSource(mediaSource);
        adapter.player.prepare();

        adapter.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            adapter.player.removeListener(playerListener);
        }
        playerListener = new VerticalLatestVideosPeekPlayerListener(adapter);
        adapter.player.addListener(playerListener);
    }

    @Override
    public void onPop(View view, int position) {
        // This only stops playback. The player and its views stay in place for the next peek.
        adapter.player.setPlayWhenReady(false);
    }
}

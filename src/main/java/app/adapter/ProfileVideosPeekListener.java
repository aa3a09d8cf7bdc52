/*
 * Drives the preview shown while a list item is long-pressed. On a peek it fills the adapter's
 * preview views (title, avatar and language) from the video at that position. It then loads that
 * video's URL into the adapter's shared player and starts playback. On release it pauses the
 * player. Each peek swaps in a fresh player listener, so one listener drives the loading view.
 */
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
    public final ProfileVideosAdapter adapter;
    public ProfileVideosPeekPlayerListener playerListener;

    public ProfileVideosPeekListener(ProfileVideosAdapter adapter) {
        this.adapter = adapter;
    }

    // Shows the item at position and starts playing its video
    @Override
    public void onPeek(View view, int position) {
        adapter.titleView.setText(adapter.videos.get(position).title);
        Glide.with(adapter.activity)
                .load(adapter.videos.get(position).userImage)
                .thumbnail(0.1f).into(adapter.profileImage);

        adapter.languageView.setText(adapter.videos.get(position).languageName);
        // The spinner is shown before loading begins. The player listener hides it once the player
        // reports STATE_READY.
        adapter.loadingView.setVisibility(View.VISIBLE);
        // A progressive source reads the URL as one plain media file. Setting it replaces the
        // previous preview's source on the shared player.
        adapter.player.setMediaSource(
                new ProgressiveMediaSource.Factory(
                        new DefaultDataSourceFactory(adapter.activity,
                                Util.getUserAgent(adapter.activity, "android_wave_list"),
                                new DefaultBandwidthMeter()),
                        new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(
                        Uri.parse(adapter.videos.get(position).videoUrl)))
        );
        // prepare must follow setMediaSource, and play-when-ready starts playback once enough is
        // buffered.
        adapter.player.prepare();
        adapter.player.setPlayWhenReady(true);
        // The previous preview's listener is removed, so only this one follows the shared player.
        if (playerListener != null) {
            adapter.player.removeListener(playerListener);
        }
        playerListener = new ProfileVideosPeekPlayerListener(adapter);
        adapter.player.addListener(playerListener);
    }

    // Pauses playback
    @Override
    public void onPop(View view, int position) {
        // Only pauses; the source stays loaded until the next peek replaces it.
        adapter.player.setPlayWhenReady(false);
    }
}

package app.adapter;

import android.net.Uri;
import android.view.View;

import d.c.a.Glide;
import d.k.b.a.i0.DefaultExtractorsFactory;
import d.k.b.a.l0.ExtractorMediaSource;
import d.k.b.a.p0.DefaultBandwidthMeter;
import d.k.b.a.p0.DefaultDataSourceFactory;
import d.k.b.a.q0.Util;
import d.l.a.a.b_2;

public class VideoPageBinder implements b_2.f_2 {
    public final VideoFeedAdapter playerHolder;

    public VideoPageBinder(VideoFeedAdapter playerHolder) {
        this.playerHolder = playerHolder;
    }

    // Shows the item at position and starts playing its video
    @Override
    public void a(View view, int position) {
        playerHolder.titleView.setText(playerHolder.videos.get(position).title);
        Glide.with(playerHolder.activity)
                .load(playerHolder.videos.get(position).userImage)
                .a(0.1f).into(playerHolder.profileImage);

        playerHolder.languageView.setText(playerHolder.videos.get(position).language);
        playerHolder.loadingView.setVisibility(View.VISIBLE);
        playerHolder.player.prepare(
                new ExtractorMediaSource(
                        Uri.parse(playerHolder.videos.get(position).videoUrl),
                        new DefaultDataSourceFactory(playerHolder.activity,
                                Util.getUserAgent(playerHolder.activity, "android_wave_list"),
                                new DefaultBandwidthMeter()),
                        new DefaultExtractorsFactory(),
                        -1,
                        null,
                        null,
                        null,
                        1048576)
        );
        playerHolder.player.setPlayWhenReady(true);
        playerHolder.player.addListener(new VideoPlayerListener(playerHolder));
    }

    // Pauses playback
    @Override
    public void b(View view, int position) {
        playerHolder.player.setPlayWhenReady(false);
    }
}

package app.adapter;

import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.R;

/**
 * a() binds one HomeAdapter row, and b() passes false to the same player.
 */
public class VideoBinder implements d.l.a.a.b_2.f_2 {
    public final HomeAdapter holder;

    public VideoBinder(HomeAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void a(View view, int position) {
        holder.titleText.setText(holder.items.get(position).title);
        // An imageId of "0" picks the launcher icon over avatarUrl. imageId must not be null,
        // because equals is called on it.
        if (holder.items.get(position).imageId.equals("0")) {
            d.c.a.c_2.a(holder.activity).a(Integer.valueOf(R.mipmap.ic_launcher)).a(0.1f).a(holder.userAvatar);
        } else {
            d.c.a.c_2.a(holder.activity).a(holder.items.get(position).avatarUrl).a(0.1f).a(holder.userAvatar);
        }

        holder.languageText.setText(holder.items.get(position).language);
        // Shown before the source is set. PlayerStateListener hides it once the state reaches 3.
        holder.loadingView.setVisibility(View.VISIBLE);
        d.k.b.a.p0.k_2 bandwidthMeter = new d.k.b.a.p0.k_2();
        d.k.b.a.p0.m dataSourceFactory = new d.k.b.a.p0.m(holder.activity, d.k.b.a.q0.r.a(holder.activity, "android_wave_list"), bandwidthMeter);
        final Uri mp4VideoUri = Uri.parse(holder.items.get(position).videoUrl);
        d.k.b.a.i0.c_2 extractorsFactory = new d.k.b.a.i0.c_2();
        // A new source is built from the row's videoUrl on every bind. Nothing is kept between
        // positions.
        d.k.b.a.l0.h_2 videoSource = new d.k.b.a.l0.h_2(mp4VideoUri,
                dataSourceFactory, extractorsFactory, -1, null, null, null,
                1048576);
        holder.player.b_4.a(videoSource);
        holder.player.b_4.a(true);
        holder.player.b_4.a(new PlayerStateListener(holder));
    }

    @Override
    public void b(View view, int position) {
        holder.player.b_4.a(false);
    }
}

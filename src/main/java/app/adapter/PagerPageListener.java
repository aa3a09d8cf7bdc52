package app.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.R;

/**
 * Page callbacks for the shared header: a fills the views and starts the item at position, and b
 * pauses playback.
 */
public class PagerPageListener implements d.l.a.a.b_2.f_2 {

    public final VideoAdapter holder;

    public PagerPageListener(VideoAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void a(View view, int position) {
        holder.titleView.setText(holder.videos.get(position).title);
        holder.languageView.setText(holder.videos.get(position).languageName);

        d.c.a.j_2<Drawable> requestBuilder;
        // userId must be non-null here. The value "0" shows the launcher icon instead of the
        // user's image.
        if(holder.videos.get(position).userId.equals("0")){
            requestBuilder= d.c.a.c_2.a(holder.activity)
                    .a(Integer.valueOf(R.mipmap.ic_launcher));
        }else {
            requestBuilder = d.c.a.c_2.a(holder.activity)
                    .a(holder.videos.get(position).userImage);
        }

        requestBuilder.a(0.1f);
        requestBuilder.a(holder.profileImage);

        // The spinner is shown before loading starts; PlayerStateLogger hides it once the player
        // reports ready.
        holder.loadingView.setVisibility(View.VISIBLE);

        d.k.b.a.p0.k_2 bandwidthMeter = new d.k.b.a.p0.k_2();

        d.k.b.a.p0.m dataSourceFactory = new d.k.b.a.p0.m(holder.activity, d.k.b.a.q0.r.a(holder.activity, "android_wave_list"), bandwidthMeter);

        Uri uri = Uri.parse(holder.videos.get(position).videoUrl);
        d.k.b.a.l0.h_2 mediaSource = new d.k.b.a.l0.h_2(uri, dataSourceFactory, new d.k.b.a.i0.c_2(), -1,null,null,null,1048576);

        holder.player.b_4.a(mediaSource);

        holder.player.b_4.a(true);
        holder.player.b_4.a(new PlayerStateLogger(holder));
    }

    @Override
    public void b(View view, int position) {
        // This only stops playback. The player and its views stay in place for the next page.
        holder.player.b_4.a(false);
    }
}

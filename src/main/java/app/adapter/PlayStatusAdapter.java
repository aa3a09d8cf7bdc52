/*
 * Supplies rows that each show a video cover and a play button, and rows whose videoUrl is "ads"
 * also load a native ad into their container. onBindViewHolder passes each bind to the holder's
 * bindItem. bindItem tracks the ad it is loading in currentAd, so callbacks from an ad that has
 * since been replaced are ignored. The play button toggles the player of the activity reached
 * through the static clickListener, which must be a PlayStatusActivity.PlayToggle set through
 * setClickListener before the first tap.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.lorbevio.statuslike.activity.PlayStatusActivity.PlayToggle;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import app.holder.BaseViewHolder;
import app.model.VideoItem;

import java.util.List;

public class PlayStatusAdapter extends RecyclerView.Adapter {

    public List<VideoItem> items;
    /**
     * Static and typed by the empty ClickListener interface; the play click casts it to
     * PlayToggle, so a tap with any other implementation throws ClassCastException.
     */
    public static ClickListener clickListener;
    public PlayStatusActivity activity;
    /**
     * Log tag, the simple class name "PlayStatusAdapter".
     */
    public String tag = PlayStatusAdapter.class.getSimpleName();

    public PlayStatusAdapter(PlayStatusActivity activity, List<VideoItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new PlayStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a PlayStatusHolder, so this cast holds and
        // bindItem does all of the binding.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.bindItem(position);

    }

    @Override
    public int getItemCount() {
        // A null list reports a count of 0.
        return items != null ? items.size() : 0;
    }


    public class PlayStatusHolder extends BaseViewHolder {

        public final View root;
        public LinearLayout adContainer;
        public TextView loadingText;
        public RelativeLayout playButton;
        public ImageView cover;
        public SpinKitView loader;
        // The ad this holder shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;

        public PlayStatusHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            loader = view.findViewById(R.id.spin_kit);
            Wave spinnerDrawable = new Wave();
            // Each holder gets its own Wave drawable as the spinner's indeterminate animation.
            loader.setIndeterminateDrawable(spinnerDrawable);
            adContainer = view.findViewById(R.id.linearContainer);
            playButton = view.findViewById(R.id.rlPlay);
            root = view;
            loadingText = view.findViewById(R.id.txtAdLoading);
        }

        @Override
        public void bindItem(int position) {
            // Stores the holder on its root view so that code holding only the view can reach the
            // holder.
            root.setTag(this);
            // videoUrl must be non-null here; the exact string "ads" marks an ad row.
            if (items.get(position).videoUrl.equals("ads")) {
                adContainer.setVisibility(View.VISIBLE);
                final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
                // When a recycled holder is bound to an ad row, it destroys its previous ad before
                // loading another.
                if (currentAd != null) {
                    currentAd.destroy();
                }
                currentAd = nativeAd;
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                        Log.e(tag, "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (nativeAd != currentAd) return;
                        // Native ad failed to load
                        loadingText.setVisibility(View.VISIBLE);
                        Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (nativeAd != currentAd) return;
                        // Native ad is loaded and ready to be displayed
                        loadingText.setVisibility(View.GONE);
                        // The rendered ad fills the container's width and height and is added to
                        // the container in place of any ad it held before.
                        View adView = NativeAdView.render(activity, nativeAd);
                        // Only the loading text stays before it.
                        adContainer.removeViews(1, adContainer.getChildCount() - 1);
                        adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        Log.d(tag, "Native ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        Log.d(tag, "Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        Log.d(tag, "Native ad impression logged!");
                    }
                });
                // Initiate a request to load an ad.
                nativeAd.loadAd();
            } else {
                // Non-ad rows hide the container, and currentAd is left untouched until the next
                // ad bind.
                adContainer.setVisibility(View.GONE);
            }

            // Every row, ad rows included, gets its cover from videoThumbnail, center-cropped into
            // the cover view.
            VideoItem videoItem = items.get(position);

            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext()).load(videoItem.videoThumbnail);
            requestBuilder.apply(new RequestOptions().centerCrop());
            requestBuilder.into(cover);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The PlayToggle carries the activity whose player and playImage this
                        // click toggles.
                        PlayToggle playToggle = (PlayToggle) clickListener;
                        // Before the player exists, a tap does nothing.
                        if (playToggle.activity.player != null) {
                            // playImage is shown when false is passed and hidden when true is
                            // passed.
                            if (playToggle.activity.player.getPlayWhenReady()) {
                                playToggle.activity.player.setPlayWhenReady(false);
                                playToggle.activity.playImage.setVisibility(View.VISIBLE);
                            } else {
                                playToggle.activity.player.setPlayWhenReady(true);
                                playToggle.activity.playImage.setVisibility(View.GONE);
                            }

                        }

                }
            });
        }
    }

    public void setClickListener(ClickListener clickListener) {
        PlayStatusAdapter.clickListener = clickListener;
    }

    /**
     * Has no methods; it only types the static clickListener field.
     */
    public interface ClickListener {
    }
}

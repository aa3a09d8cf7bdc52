/*
 * Binds a list of VideoItem entries to RecyclerView rows. An entry whose videoId is "ads" becomes
 * a Facebook native ad row, and every other entry becomes a video row with a thumbnail, title,
 * language name and uploader avatar. The constructor takes over the PeekAndPop peek view, looks up
 * its title, avatar, language, player and spinner views once, and builds one ExoPlayer for it.
 * Long-pressing a video row hands that row's position to PeekAndPop. A plain tap stores the list
 * in AppConfig, notifies the static OnItemActionListener and asks AdManager for an interstitial,
 * while the report icon opens a dialog whose chosen reason goes to the ReportCallback.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.OtherUserProfileActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.firebase.auth.FirebaseAuth;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import app.ads.AdManager;
import app.config.AppConfig;
import app.callback2.ReportCallback;
import app.model.VideoItem;
import app.util.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Feeds a grid of video rows mixed with native ad rows, and owns the peek view's player and the
 * report dialog.
 */
public class LatestVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is kept by reference, not copied. Ad placeholders sit in
     * it alongside videos, so one position indexes both kinds of row.
     */
    public ArrayList<VideoItem> items;
    public FragmentActivity activity;
    public FirebaseAuth auth;
    public PeekAndPop peekAndPop;
    public ReportCallback reportHandler;
    public String[] colors;
    /**
     * Static, so every LatestVideosAdapter instance shares one listener and the last setListener call wins
     * for all of them.
     */
    public static OnItemActionListener listener;
    /**
     * Views inside the PeekAndPop peek layout. They are looked up once in the constructor and
     * reused for every peek rather than found per row.
     */
    public View peekView;
    public TextView titleText, languageText;
    public CircleImageView userAvatar;
    public PlayerView playerView;
    public SpinKitView loadingView;
    /**
     * Display width in pixels, read once at construction. Both holders use it to size their rows,
     * and it is not recomputed if the display changes later.
     */
    public final int screenWidth;
    public SimpleExoPlayer player;

    public LatestVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> items, PeekAndPop peekAndPop, ReportCallback reportHandler) {
        this.activity = activity;
        this.reportHandler = reportHandler;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        this.items = items;
        this.auth = FirebaseAuth.getInstance();
        this.peekAndPop = peekAndPop;
        peekView = peekAndPop.getPeekView();
        titleText = peekView.findViewById(R.id.title);
        userAvatar = peekView.findViewById(R.id.userProfile);
        languageText = peekView.findViewById(R.id.txtLanguage);
        titleText.setSelected(true);
        playerView = peekView.findViewById(R.id.video_view);
        loadingView = peekView.findViewById(R.id.spin_kit);
        Wave spinnerDrawable = new Wave();
        loadingView.setIndeterminateDrawable(spinnerDrawable);

        // Adaptive track selection lets the player switch between renditions of a stream based on
        // the bandwidth estimate from this meter.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter).build();
        // One player per adapter, attached to the peek view's PlayerView.
        playerView.setPlayer(player);
        // The peek listener receives this adapter and is registered last, after every field it
        // could read has been assigned.
        peekAndPop.setOnGeneralActionListener(new LatestVideosPeekListener(this));

        // Placeholder colors for image loads. onBindViewHolder picks one with nextInt(8), so the
        // array needs at least eight entries. With all eight equal, every placeholder is white.
        colors = new String[]{"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF",
                "#FFFFFF", "#FFFFFF", "#FFFFFF"};
    }

    /**
     * Type 1 marks an ad placeholder, found by the literal videoId "ads". Any other id gives type
     * 0 for a video row.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position).videoId.equals("ads")){
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Inflates with attachToRoot false, so the view gets layout params from the parent without
     * being added to it. Both holders rely on those params when they set the row height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if(viewType == 0){
            view = inflater.inflate(R.layout.item_home, viewGroup, false);
            viewHolder = new VideoViewHolder(view);
        }else if(viewType == 1){
            view = inflater.inflate(R.layout.item_native_ad_trending, viewGroup, false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Video rows get their text, images and listeners rebound on each call. Ad rows start a new ad
     * request on each bind, so an ad row scrolled back into view loads another ad.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof VideoViewHolder){
            VideoViewHolder holder = (VideoViewHolder)viewHolder;
            VideoItem item = items.get(position);
            RequestOptions options = new RequestOptions();
            // A random entry of colors becomes the placeholder shown while Glide loads. The same
            // options are applied to both the thumbnail and the avatar request.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colors[new Random().nextInt(8)]));
            options.placeholder(colorDrawable);
            holder.titleText.setText(item.title);
            holder.titleText.setSelected(true);
            holder.categoryText.setText(items.get(position).languageName);
            RequestManager requestManager = Glide.with(activity);
            requestManager.setDefaultRequestOptions(options);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(item.videoThumbnail);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size, then swaps in the
            // full image when it arrives.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.thumbnail);
            RequestBuilder<Drawable> requestBuilder1;
            // A userId of "0" marks an admin upload, which gets the launcher icon instead of a
            // user image. The avatar click below uses the same test.
            if(items.get(position).userId.equals("0")){
                RequestManager avatarRequestManager = Glide.with(activity);
                avatarRequestManager.setDefaultRequestOptions(options);
                requestBuilder1 = avatarRequestManager.load(Integer.valueOf(R.mipmap.ic_launcher));
            }else {
                RequestManager avatarRequestManager = Glide.with(activity);
                avatarRequestManager.setDefaultRequestOptions(options);
                requestBuilder1 = avatarRequestManager.load(items.get(position).userImage);
            }
            requestBuilder1.thumbnail(0.1f);
            requestBuilder1.into(holder.userAvatar);
            // The logged-in user's id is read from the "login_user_id" preferences under "uid",
            // defaulting to an empty string. A row uploaded by that user gets a disabled avatar,
            // and a disabled view does not fire its click listener, so tapping one's own avatar
            // does nothing.
            SharedPreferences pref = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = pref.getString("uid", "");
            if (items.get(position).userId.equals(loginUserId)) {
                holder.userAvatar.setEnabled(false);
            } else {
                holder.userAvatar.setEnabled(true);
            }
            holder.userAvatar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(!items.get(position).userId.equals("0")){
                       // A profile is opened only when auth.getCurrentUser() returns non-null;
                       // otherwise the user is told to log in.
                       if (auth.getCurrentUser() != null) {
                           Intent intent = new Intent(activity, OtherUserProfileActivity.class);
                           intent.putExtra("user_id", items.get(position).userId);
                           activity.startActivity(intent);
                       } else {
                           Toast.makeText(activity, "Login First", Toast.LENGTH_SHORT).show();
                       }
                   }else{
                       Toast.makeText(activity, "Video By Admin...", Toast.LENGTH_SHORT).show();
                   }
               }
            });
            // Registers the row for long-press peeking together with its adapter position, so a
            // peek is tied to this row.
            peekAndPop.addLongClickView(holder.itemView, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared list is published to AppConfig before notifying the listener, so
                    // the receiving screen sees the same items the position indexes into.
                    AppConfig.videoList = items;
                    // The title, userId, userName and userImage are read from items at tap time,
                    // using the position captured when the row was bound.
                    listener.onItemClick(position, items.get(position).title,
                            items.get(position).userId, items.get(position).userName,
                            items.get(position).userImage);

                    // AdManager is asked for an interstitial only after the listener has handled
                    // the tap.
                    AdManager.showInterstitial(activity);
                }
            });

            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the video id goes to the dialog; the reason chosen there is paired with
                    // it when the ReportCallback is called.
                    showReportDialog(activity, items.get(position).videoId);
                }
            });
        } else if (viewHolder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder)viewHolder;
            // A new NativeAd is built on every bind, using the placement id from the
            // facebookNativeAd string resource.
            final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // A recycled holder's previous ad is destroyed before the new one replaces it in
            // currentAd, which the callbacks below compare against.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            adHolder.currentAd = nativeAd;

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("ContentValues", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A callback from an ad that a later bind has replaced is ignored, so it
                    // cannot write into a row that now shows a different ad. onAdLoaded uses the
                    // same guard.
                    if (nativeAd != adHolder.currentAd) return;
                    // Native ad failed to load
                    adHolder.loadingText.setVisibility(View.VISIBLE);
                    Log.e("ContentValues", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd != adHolder.currentAd) return;
                    // Native ad is loaded and ready to be displayed
                    adHolder.loadingText.setVisibility(View.GONE);
                    // The CTA button becomes visible only once an ad has loaded.
                    adHolder.ctaButton.setVisibility(View.VISIBLE);
                    // Setting the Text
                    adHolder.adTitle.setText(nativeAd.getAdvertiserName());
                    adHolder.adBody.setText(nativeAd.getAdBodyText());
                    adHolder.ctaButton.setText(nativeAd.getAdCallToAction());
                    adHolder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Old AdChoices views are cleared first, since a recycled row may still hold
                    // the icon of its previous ad.
                    adHolder.choicesContainer.removeAllViews();
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adHolder.choicesContainer.addView(adChoicesView);

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    // Only the CTA button and the media view are registered as clickable, so
                    // tapping the title or body text does not open the ad.
                    clickableViews.add(adHolder.ctaButton);
                    clickableViews.add(adHolder.mediaView);
                    // Register the CTA button and media view to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adHolder.rootView,
                            adHolder.mediaView,
                            adHolder.adIcon,
                            clickableViews);

                    Log.d("ContentValues", "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("ContentValues", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("ContentValues", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }

    }

    /**
     * Counts ad placeholders as well, since they are entries of items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds a video row's views and fixes the row height from screenWidth when the holder is
     * created.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, reportButton;
        public TextView titleText, categoryText;
        public CircleImageView userAvatar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imageView2);
            this.titleText = itemView.findViewById(R.id.txtTitle);
            this.categoryText = itemView.findViewById(R.id.txtCategory);
            this.userAvatar = itemView.findViewById(R.id.userProfile);
            this.reportButton = itemView.findViewById(R.id.img_report);
            ViewGroup.LayoutParams relativeParams = itemView.getLayoutParams();
            // Height is one and a half times half the screen width, plus 100 px. For a 1080 px
            // screen: 1080 / 2 = 540, 1.5 × 540 = 810, plus 100 gives 910. The division is on
            // ints, so a 1081 px width gives the same result.
            relativeParams.height = (int) (1.5 * (screenWidth / 2)) + 100;
        }
    }

    /**
     * Holds a native ad row's views. Its height uses the same formula as VideoViewHolder, so ad
     * rows and video rows come out the same height.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        // The ad this row shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;

        public LinearLayout choicesContainer;
        public MediaView mediaView;
        public AdIconView adIcon;
        public Button ctaButton;
        public TextView adTitle, adBody, sponsoredLabel, loadingText;
        public View rootView;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ViewGroup.LayoutParams relativeParams = itemView.getLayoutParams();
            relativeParams.height = (int) (1.5 * (screenWidth / 2)) + 100;
            this.adIcon = itemView.findViewById(R.id.adIconView);
            this.adTitle = itemView.findViewById(R.id.tvAdTitle);
            this.adBody = itemView.findViewById(R.id.tvAdBody);
            this.ctaButton = itemView.findViewById(R.id.btnCTA);
            this.choicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            this.mediaView = itemView.findViewById(R.id.mediaView);
            this.sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            this.loadingText = itemView.findViewById(R.id.txtAdLoading);
        }
    }

    /**
     * Builds and shows a new report dialog on every call. Nothing is sent unless the user picks a
     * reason and taps Report.
     */
    public void showReportDialog(Context context, String videoId){
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so a back press or an outside tap leaves it open. Only Cancel or a
        // successful Report dismisses it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setContentView below attaches it to the dialog.
        final View dialogView = inflater.inflate(R.layout.dialog_report, null);

        dialog.setContentView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView txtReport = dialogView.findViewById(R.id.txt_report);
        final RadioGroup reportGroup = dialogView.findViewById(R.id.rg_report);

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkedId = reportGroup.getCheckedRadioButtonId();
                RadioButton selectedRB = dialogView.findViewById(checkedId);
                // -1 is what RadioGroup reports when nothing is checked. In that case the user is
                // asked to choose, and the dialog stays open.
                if (checkedId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                } else {
                    String reason = null;
                    // Each option reports its own reason. An id not listed here
                    // leaves reason null, and the handler is still called with it.
                    switch (selectedRB.getId()) {
                        case R.id.rb_one:
                            reason = "Sexual Content";
                            break;
                        case R.id.rb_eight:
                            reason = "Nudity";
                            break;
                        case R.id.rb_two:
                            reason = "Violent Or Repulsive Content";
                            break;
                        case R.id.rb_three:
                            reason = "Hateful Dangerous Acts";
                            break;
                        case R.id.rb_four:
                            reason = "Child Abuse";
                            break;
                        case R.id.rb_five:
                            reason = "Copyright";
                            break;
                        case R.id.rb_six:
                            reason = "Promotes Terrorism";
                            break;
                        case R.id.rb_seven:
                            reason = "Spam Or Misleading";
                            break;
                    }
                    // The dialog is dismissed before the callback runs, so the handler sees it
                    // already closed.
                    dialog.dismiss();
                    reportHandler.onReport(videoId, reason);
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Receives a tapped video row's position and details.
     */
    public interface OnItemActionListener {
        /**
         * Called from a video row tap with that row's position in the adapter's list and the
         * item's title and uploader fields.
         */
        void onItemClick(int position, String title, String userId, String userName, String userImage);
    }

    /**
     * Needs to be called before any video row is tapped, because the row click handler calls
     * listener directly.
     */
    public void setListener(OnItemActionListener onViewListener) {
        LatestVideosAdapter.listener = onViewListener;
    }
}

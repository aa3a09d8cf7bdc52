/*
 * Feeds a grid of video cards mixed with Facebook native ad cells: an item whose videoId is "ads"
 * becomes an ad cell, and every cell's height comes from the screen width measured in the
 * constructor. The constructor also wires a PeekAndPop long-press preview, made of its views, a
 * SimpleExoPlayer built here and a VerticalLatestVideosPeekListener that receives this adapter.
 * Video cards load images with Glide and can open another user's profile. A tap publishes the list
 * in AppConfig.videoList and then calls the static OnVideoActionListener, while a report dialog
 * sends the chosen reason to the ReportCallback. setListener must be called before any card is
 * tapped.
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
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <h1>VerticalLatestVideosAdapter</h1>
 * <p>
 * This class shows the videos of the list on the user's screen
 * and loads the native ads placed between them
 * </p>
 */


public class VerticalLatestVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag used by the native ad callbacks.
     */
    public String tag = VerticalLatestVideosAdapter.class.getSimpleName();
    public FragmentActivity activity;
    /**
     * One player per adapter, created in the constructor and attached to the preview's playerView.
     */
    public SimpleExoPlayer player;
    public ArrayList<VideoItem> videos;
    /**
     * Display width in pixels, read once in the constructor; both holder types derive cell height
     * from it.
     */
    public final int screenWidth;
    /**
     * Placeholder palette indexed by Random.nextInt(8), so it needs at least eight entries or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public String[] colors;
    public FirebaseAuth auth;
    /**
     * Static, so one listener is shared by every instance of this adapter.
     */
    public static OnVideoActionListener listener;
    public PeekAndPop peekAndPop;
    /**
     * The preview layout from PeekAndPop and the views found in it exist once per adapter, not per
     * row; they are public, and the peek listener is handed this adapter.
     */
    public View peekView;
    public TextView titleView, languageView;
    public PlayerView playerView;
    public SpinKitView loadingView;
    public CircleImageView profileImage;
    /**
     * Receives the video id and the chosen reason when the report dialog is confirmed.
     */
    public ReportCallback reporter;

    /**
     * Constructor for the class
     *
     * @param activity -  the host activity
     * @param videos   - the videos list
     */
    public VerticalLatestVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> videos, PeekAndPop peekAndPop, ReportCallback reporter) {
        this.activity = activity;
        this.reporter = reporter;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills displaymetrics, and only widthPixels is kept from it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        this.videos = videos;
        auth = FirebaseAuth.getInstance();
        this.peekAndPop = peekAndPop;

        /**
         * Initialized the peek view
         */

        peekView = peekAndPop.getPeekView();

        titleView = peekView.findViewById(R.id.title);
        languageView = peekView.findViewById(R.id.txtLanguage);
        profileImage = peekView.findViewById(R.id.userProfile);

        // A TextView must be selected for marquee scrolling to run, so this lets the title scroll
        // if its layout uses marquee ellipsizing.
        titleView.setSelected(true);

        playerView = peekView.findViewById(R.id.video_view);
        loadingView = peekView.findViewById(R.id.spin_kit);
        Wave drawable = new Wave();
        // The loading spinner shows SpinKit's Wave animation.
        loadingView.setIndeterminateDrawable(drawable);

        /*
          Player initialization
        */

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Adaptive track selection with a bandwidth meter lets the player switch between the
        // available quality tracks as measured bandwidth changes.
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        playerView.setPlayer(player);

        /*
          Listener for the peek view
        */

        peekAndPop.setOnGeneralActionListener(new VerticalLatestVideosPeekListener(this));

        colors = new String[] {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};

    }

    /**
     * Counts ad slots as well as videos, since both live in the same list.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // A videoId of "ads" marks an ad slot (type 1); any other id is a video (type 0).
        if (videos.get(position).videoId.equals("ads")) {
            itemViewType = 1;
        } else {
            itemViewType = 0;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_home_vertical, viewGroup, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_native_ad_vertical, viewGroup, false);
            return new NativeAdViewHolder(view);
        } else {
            // getItemViewType only returns 0 or 1, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which
        // binding runs.
        if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final VideoItem item = videos.get(position);
            Log.e("path", item.videoThumbnail);
            Log.e("path1", item.videoUrl);

            /*
              Loading thumbnail image, category and the title
            */

            RequestOptions requestOptions = new RequestOptions();
            // nextInt(8) yields 0 to 7, picking a random palette entry as the placeholder behind
            // both images.
            requestOptions.placeholder(new ColorDrawable(Color.parseColor(colors[new Random().nextInt(8)])));
            holder.titleText.setText(item.title);
            holder.titleText.setSelected(true);

            holder.categoryText.setText(videos.get(position).languageName);

            RequestManager requestManager = Glide.with(activity);
            // The placeholder is set as the manager's default options, so the load below picks it
            // up.
            requestManager.setDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> thumbnailRequest = requestManager.load(item.videoThumbnail);
            // Asks Glide for a tenth-size version to show while the full image loads.
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(holder.thumbnail);


            /*
             Code to check if video is posted by admin or particular user
            */

            RequestBuilder<Drawable> avatarRequest;
            // A userId of "0" marks an admin video, which shows the launcher icon instead of a
            // user image.
            if (videos.get(position).userId.equals("0")) {
                RequestManager adminRequestManager = Glide.with(activity);
                adminRequestManager.setDefaultRequestOptions(requestOptions);
                avatarRequest = adminRequestManager.load(Integer.valueOf(R.mipmap.ic_launcher));
            } else {
                RequestManager userRequestManager = Glide.with(activity);
                userRequestManager.setDefaultRequestOptions(requestOptions);
                avatarRequest = userRequestManager.load(videos.get(position).userImage);
            }
            avatarRequest.thumbnail(0.1f);
            avatarRequest.into(holder.avatar);


            /*
              Disabling the profile button if the video is posted by the same user
            */

            SharedPreferences preferences = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            // Reads the uid saved in the "login_user_id" preferences; with none saved it is the
            // empty string.
            String loginUserId = preferences.getString("uid", "");

            // Enabled is set in both branches because a recycled holder keeps the state of the row
            // it showed before.
            if (videos.get(position).userId.equals(loginUserId)) {
                holder.avatar.setEnabled(false);
            } else {
                holder.avatar.setEnabled(true);
            }

            /*
              Profile Button Click
            */

            holder.avatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound; admin videos only show a
                    // toast.
                    if (!videos.get(position).userId.equals("0")) {
                        // A profile opens only when auth.getCurrentUser() is non-null; otherwise
                        // the user is asked to log in.
                        if (auth.getCurrentUser() != null) {
                            Intent intent = new Intent(activity, OtherUserProfileActivity.class);
                            intent.putExtra("user_id", videos.get(position).userId);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Login First", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Video By Admin...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            /*
            Video Button Click
      */
            peekAndPop.addLongClickView(holder.itemView, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shares this adapter's list, the same reference, through AppConfig.videoList
                    // before the listener gets the position, so that position indexes the shared
                    // list.
                    AppConfig.videoList = videos;
                    // listener is not null-checked, so a tap before setListener has been called
                    // throws NullPointerException.
                    listener.onVideoClick(position, //---> 1 - Video Position
                            videos.get(position).title, //---> 2 - Video Title
                            videos.get(position).userId, //---> 3 - Video userId
                            videos.get(position).userName, //---> 4 - Video userName
                            videos.get(position).userImage); //---> 5 - Video UserProfileImage

                    // The interstitial is requested after the listener has run.
                    AdManager.showInterstitial(activity);
                }
            });


            /*
              Report button click
            */

            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's videoId; the dialog hands the user's choice to reporter.
                    showReportDialog(activity, videos.get(position).videoId);
                }
            });

        } else if (viewHolder instanceof NativeAdViewHolder) {
            final NativeAdViewHolder adHolder = (NativeAdViewHolder) viewHolder;
            // Each bind creates a new ad for the placement id in R.string.facebookNativeAd.
            final NativeAd ad = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // The previous ad of this reused holder is destroyed before the new one becomes
            // current.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            adHolder.currentAd = ad;
            ad.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(tag, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Callbacks from an ad that a later bind replaced are ignored, so they can't
                    // change a cell that now shows another ad.
                    if (ad != adHolder.currentAd) return;
                    // On failure the loading text is made visible, and the rest of the cell is
                    // left as it is.
                    adHolder.loadingText.setVisibility(View.VISIBLE);
                    Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad loadedAd) {
                    // After this check ad and loadedAd are the same object, so the fields are read
                    // from ad.
                    if (ad != adHolder.currentAd) return;
                    adHolder.loadingText.setVisibility(View.GONE);
                    // The call-to-action button is shown only once the ad content has loaded.
                    adHolder.ctaButton.setVisibility(View.VISIBLE);
                    AdIconView adIconView = adHolder.adIconView;
                    TextView nativeAdTitle = adHolder.adTitle;
                    TextView nativeAdBody = adHolder.adBody;
                    Button nativeAdCallToAction = adHolder.ctaButton;
                    LinearLayout adChoicesContainer = adHolder.adChoicesContainer;
                    MediaView nativeAdMedia = adHolder.mediaView;
                    TextView sponsoredLabel = adHolder.sponsoredLabel;

                    // Set the text.
                    nativeAdTitle.setText(ad.getAdvertiserName());
                    nativeAdBody.setText(ad.getAdBodyText());
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    sponsoredLabel.setText(ad.getSponsoredTranslation());

                    // Add the AdChoices icon
                    adChoicesContainer.removeAllViews();
                    // The container was emptied just before this, so a reused cell holds only one
                    // AdChoices icon.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    // Only the call-to-action button and the media view are registered as
                    // clickable.
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);

                    // Register the native ad view and its view components with the native ad object
                    ad.registerViewForInteraction(adHolder.adRoot, nativeAdMedia, adIconView, clickableViews);

                    Log.d(tag, "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(tag, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(tag, "Native ad impression logged!");
                }
            });
            // The listener is set before loading starts, so no callback is missed.
            ad.loadAd();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, categoryText;
        public CircleImageView avatar;
        public ImageView reportButton, thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView2);
            titleText = itemView.findViewById(R.id.txtTitle);
            avatar = itemView.findViewById(R.id.userProfile);
            categoryText = itemView.findViewById(R.id.txtCategory);
            reportButton = itemView.findViewById(R.id.img_report);

            // Inflating with the parent and attachToRoot false gives the view layout params, so
            // getLayoutParams is non-null here.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int width = screenWidth/2;
            // Height is 1.5 times half the screen width; at 1080 px that is 540, then 810. Integer
            // division comes first, so 1081 px also gives 540 and 810.
            int height = (int) (width * 1.5);
            layoutParams.height = height;
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        // The ad this row shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;
        public View adRoot;
        public AdIconView adIconView;
        public TextView adTitle, adBody, sponsoredLabel, loadingText;
        public Button ctaButton;
        public LinearLayout adChoicesContainer;
        public MediaView mediaView;

        public NativeAdViewHolder(View view) {
            super(view);
            adRoot = view;

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = screenWidth/2;
            int height = (int) (width * 1.5);
            // Uses the same formula as the video cells, so ad cells get the same height.
            layoutParams.height = height;

            adIconView = view.findViewById(R.id.adIconView);
            adTitle = view.findViewById(R.id.tvAdTitle);
            adBody = view.findViewById(R.id.tvAdBody);
            ctaButton = view.findViewById(R.id.btnCTA);
            adChoicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.mediaView);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);
            loadingText = view.findViewById(R.id.txtAdLoading);
        }
    }


    /**
     * Builds a new report dialog on each call; it closes only through cancel or a confirmed
     * report.
     */
    public void showReportDialog(final Context context, final String id) {
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the back key and touches outside leave it open.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = layoutInflater.inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);
        TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
        TextView txt_report = dialogView.findViewById(R.id.txt_report);

        final RadioGroup radioGroup = dialogView.findViewById(R.id.rg_report);
        // Report button click
        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();

                RadioButton selectedButton = dialogView.findViewById(selectedId);

                // -1 means no option is checked; selectedButton is read only after this check
                // passes.
                if (selectedId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                } else {
                    // reason stays null if the checked id matches none of the eight buttons, and
                    // the callback still receives it.
                    String reason = null;
                    switch (selectedButton.getId()) {
                        case R.id.rb_one:
                            reason = "Sexual Content";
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
                        case R.id.rb_eight:
                            reason = "Nudity";
                            break;
                    }
                    // The dialog is dismissed before reporter runs.
                    dialog.dismiss();
                    reporter.onReport(id, reason);

                }
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }




    /**
     * Writes the static field, so the latest call on any instance replaces the listener for all of
     * them.
     */
    public void setListener(OnVideoActionListener actionListener) {
        listener = actionListener;
    }

    // Implemented by the screen that opens a tapped video
    public interface OnVideoActionListener {
        /**
         * Receives the position bound to the tapped row plus that video's title and the uploader's
         * id, name and image.
         */
        void onVideoClick(int position, String title, String userId, String userName, String userImage);
    }
}

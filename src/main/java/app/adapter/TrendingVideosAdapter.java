/*
 * Shows a horizontal strip of video cards mixed with native ad cards in a RecyclerView, with every
 * row sized from the screen width read once in the constructor. getItemViewType marks an item as
 * an ad slot when its videoId is "ads", onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder either fills a video card with Glide images and click handlers or starts a
 * fresh NativeAd load for the ad card. Tapping a card publishes the list to AppConfig.videoList,
 * calls the static VideoActionListener and then asks AdManager for an interstitial. Tapping the
 * report icon opens a dialog whose chosen reason goes to the ReportCallback. setClickListener has
 * to run before any card is tapped.
 */
package app.adapter;

import static android.content.ContentValues.TAG;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.OtherUserProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.ads.AdManager;
import app.util.DialogUtils;

import app.callback2.ReportCallback;
import app.model.VideoItem;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrendingVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen: Glide's lifecycle owner and the context for inflation, toasts, shared
     * preferences and starting the profile screen.
     */
    public FragmentActivity activity;
    /**
     * Only its current user is read, to decide whether tapping an avatar may open a profile.
     */
    public FirebaseAuth auth;
    /**
     * Receives the video id and the chosen reason once the report dialog's Report button is
     * pressed with an option checked.
     */
    public ReportCallback reportCallback;
    /**
     * Taken once at construction, so rows created later still use the width the display had then.
     */
    public final int screenWidth;
    /**
     * The caller's own list, not a copy. getItemCount, getItemViewType and every click handler
     * read it, so the caller must notify the adapter after changing it.
     */
    public ArrayList<VideoItem> items;
    /**
     * Static, so every instance of this adapter shares one listener and the last setClickListener
     * call on any of them wins. Card taps call it without a null check.
     */
    public static VideoActionListener clickListener;
    /**
     * Placeholder colours picked at random per bind. All eight entries are the same value, so
     * every placeholder looks the same whichever index is drawn.
     */
    public String[] colors;

    /**
     * Holds one video card's views and fixes the card's size when the holder is created, so the
     * size is set once per holder, not on every bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail,reportIcon;
        public TextView titleView,categoryView;
        public de.hdodenhof.circleimageview.CircleImageView profileImage;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView2);
            titleView = itemView.findViewById(R.id.txtTitle);
            categoryView = itemView.findViewById(R.id.txtCategory);
            profileImage = itemView.findViewById(R.id.userProfile);
            reportIcon = itemView.findViewById(R.id.img_report);

            // Height is half the screen width and width is the screen width over 3.5. On a 1080 px
            // screen that is 540 px high and (int) 308.57 = 308 px wide. Widening to double first
            // keeps the fraction until the cast truncates it.
            itemView.getLayoutParams().height = screenWidth/2;
            double w= screenWidth;
            itemView.getLayoutParams().width = (int) (w/3.5);

        }
    }

    /**
     * Holds a native ad card's views plus the ad now bound to it, so a recycled holder can release
     * its old ad before loading another.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        // The ad this row shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;

        public AdIconView adIcon;
        public TextView adTitle;
        public TextView adBody;
        public Button ctaButton;
        public LinearLayout choicesContainer;
        public MediaView mediaView;
        public TextView sponsoredLabel, loadingText;
        public View adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            // The whole row is later passed as the ad container to registerViewForInteraction.
            this.adContainer = itemView;

            // Same sizing as video cards, for example 540 by 308 px on a 1080 px screen, so ad
            // slots line up with the videos in the strip.
            itemView.getLayoutParams().height = screenWidth/2;
            double w= screenWidth;
            itemView.getLayoutParams().width = (int) (w/3.5);

            adIcon = itemView.findViewById(R.id.adIconView);
            adTitle = itemView.findViewById(R.id.tvAdTitle);
            adBody = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            choicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            loadingText = itemView.findViewById(R.id.txtAdLoading);
        }
    }

    /**
     * Only reads the display width and keeps references. Nothing is loaded until the RecyclerView
     * binds rows.
     */
    public TrendingVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> items, ReportCallback reportCallback) {
        this.activity = activity;
        auth = FirebaseAuth.getInstance();
        this.reportCallback = reportCallback;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        (activity.getWindowManager().getDefaultDisplay()).getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        this.items = items;
        colors = new String[]{"#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF"};
    }

    @Override
    public int getItemCount() {
        // Ad slots count too, since they are ordinary entries in items.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an ad slot and type 0 a video; onCreateViewHolder builds holders for exactly
        // these two values. equals is called on videoId, so every item needs a non-null videoId.
        if(items.get(position).videoId.equals("ads")){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class. The holder was built from getItemViewType's result for
        // this position, so the class matches the item.
        if(holder instanceof VideoViewHolder) {
            VideoViewHolder itemHolder = (VideoViewHolder) holder;

            // nextInt(8) returns 0 to 7, the valid indexes of the eight-entry colours array.
            // Changing the array length means changing this bound too.
            int colorPosition = new Random().nextInt(8);
            RequestOptions requestOptions = new RequestOptions();
            // parseColor reads the "#RRGGBB" string. The resulting ColorDrawable is the
            // placeholder Glide shows until the image arrives.
            requestOptions.placeholder(new ColorDrawable(Color.parseColor(colors[colorPosition])));

            itemHolder.titleView.setText(items.get(position).title);
            // A TextView that ellipsizes as a marquee scrolls only while selected, which this
            // enables.
            itemHolder.titleView.setSelected(true);
            itemHolder.categoryView.setText(items.get(position).languageName);

            // Glide.with(activity) ties the load to the activity's lifecycle. Loading into the
            // ImageView replaces any earlier request on that view, so a recycled holder does not
            // end up with the previous row's thumbnail.
            RequestManager thumbnailManager = Glide.with(activity);
            thumbnailManager.setDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> thumbnailRequest = thumbnailManager.load(items.get(position).videoThumbnail);

            // 0.1f is the size multiplier Glide uses for the reduced preview load.
            thumbnailRequest.thumbnail(0.1f);

            thumbnailRequest.into(itemHolder.thumbnail);

            RequestBuilder<Drawable> avatarRequest;

            // A userId of "0" marks an admin-posted video. Its avatar is the launcher icon instead
            // of userImage, and the avatar tap below shows a toast instead of opening a profile.
            if (items.get(position).userId.equals("0")){
                RequestManager profileManager = Glide.with(this.activity);
                profileManager.setDefaultRequestOptions(requestOptions);
                avatarRequest = profileManager.load(Integer.valueOf(R.mipmap.ic_launcher));
            }else {
                RequestManager profileManager = Glide.with(this.activity);
                profileManager.setDefaultRequestOptions(requestOptions);
                avatarRequest = profileManager.load(items.get(position).userImage);
            }

            avatarRequest.thumbnail(0.1f);

            avatarRequest.into(itemHolder.profileImage);

            // Rows whose userId matches the stored uid get a disabled
            // avatar, which takes no clicks. Enabled is set in both branches because recycled
            // holders keep the previous row's state.
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = sharedPreferences.getString("uid", "");
            if (this.items.get(position).userId.equals(loginUserId)) {
                itemHolder.profileImage.setEnabled(false);
            } else {
                itemHolder.profileImage.setEnabled(true);
            }

            // Every listener below captures the bind-time position, so the adapter must be
            // notified after items change so holders rebind with fresh positions.
            itemHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // A profile opens only for a non-"0" userId and a signed-in Firebase user.
                    // Otherwise the tap only shows a toast.
                    if (!items.get(position).userId.equals("0")) {
                        if (auth.getCurrentUser() != null) {
                            Intent intent = new Intent(activity, OtherUserProfileActivity.class);
                            // The profile screen receives the poster's id under the "user_id"
                            // extra.
                            intent.putExtra("user_id", items.get(position).userId);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Login First", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Video By Admin...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The push-down animation wraps the whole card and also owns the card's click
            // listener. The card shrinks by a static 12 dp, over 50 ms on press and 125 ms on
            // release.
            PushDownAnim clickAnim = PushDownAnim.setPushDownAnimTo(itemHolder.itemView);
            clickAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0f);
            clickAnim.setDurationPush(50L);
            clickAnim.setDurationRelease(125L);
            clickAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            clickAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

            clickAnim.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The list is published before the listener runs, so whatever the listener
                    // opens can read the same list that position indexes into.
                    AppConfig.videoList = items;
                    clickListener.onItemClick(position, items.get(position).title, items.get(position).userId,
                            items.get(position).userName, items.get(position).userImage);

                    // The interstitial is requested only after the listener has handled the tap.
                    AdManager.showInterstitial(activity);
                }
            });

            itemHolder.reportIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only the video id goes to the dialog. The reason is added when the user
                    // confirms.
                    showReportDialog(activity, items.get(position).videoId);
                }
            });
        }else if(holder instanceof AdViewHolder) {
            // Every bind builds a new NativeAd, with the placement id read from the
            // facebookNativeAd string resource.
            AdViewHolder adHolder = (AdViewHolder) holder;
            final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // The previous ad is destroyed before it is replaced, so a holder holds one live ad at
            // a time. On the first bind currentAd is null and nothing is destroyed.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            adHolder.currentAd = nativeAd;

            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Drops callbacks from an ad that a later bind has replaced, so a slow or
                    // failed load cannot touch a holder that now shows another ad. A failure of
                    // the current ad puts the loading text back.
                    if (nativeAd != adHolder.currentAd) return;
                    // Native ad failed to load
                    adHolder.loadingText.setVisibility(View.VISIBLE);
                    Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd != adHolder.currentAd) return;
                    // The loading text hides and the call-to-action button shows only once the
                    // current ad has loaded.
                    adHolder.loadingText.setVisibility(View.GONE);
                    adHolder.ctaButton.setVisibility(View.VISIBLE);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adHolder.adIcon;
                    TextView nativeAdTitle = adHolder.adTitle;
                    TextView nativeAdBody = adHolder.adBody;
                    Button nativeAdCallToAction = adHolder.ctaButton;

                    LinearLayout adChoicesContainer = adHolder.choicesContainer;

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    adHolder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


                    // Clearing first keeps a recycled holder from stacking AdChoices views from
                    // earlier loads.
                    adHolder.choicesContainer.removeAllViews();
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    MediaView nativeAdMedia = adHolder.mediaView;

                    // Register the CTA button and the media view to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    // Only the call-to-action button and the media view are registered as
                    // clickable. Other views in the row are not.
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    // Binds the loaded ad to this row's container, media view and icon view, so
                    // the ads SDK handles clicks on the listed views.
                    nativeAd.registerViewForInteraction(
                            adHolder.adContainer,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                    // Native ad is loaded and ready to be displayed
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "Native ad impression logged!");
                }
            });

            // Initiate a request to load an ad.
            nativeAd.loadAd();
        }
    }

    /**
     * Builds and shows a new report dialog on each call. Here it is called with the adapter's
     * activity as context.
     */
    public void showReportDialog(final Context context, final String videoId) {
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so back presses and outside touches do nothing. Only Cancel, or Report
        // with an option checked, closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The transparent background is applied only when the dialog has a window.
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        // Inflated without a parent, so the dialog's content view supplies the root's layout
        // params.
        final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);
        TextView cancelText = dialogView.findViewById(R.id.txt_cancel);
        TextView reportText = dialogView.findViewById(R.id.txt_report);
        RadioGroup reportGroup = dialogView.findViewById(R.id.rg_report);

        reportText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -1 is RadioGroup's value for no selection. In that case the dialog stays open
                // and a toast asks for a choice.
                int checkedRadioButtonId = reportGroup.getCheckedRadioButtonId();
                RadioButton radioButton = dialogView.findViewById(checkedRadioButtonId);
                if (checkedRadioButtonId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each rb_ id maps to one reason label. A checked id outside these cases leaves
                // result null, and null is what the callback receives.
                String result = null;
                switch (radioButton.getId()){
                    case R.id.rb_one:
                        result = "Sexual Content";
                        break;

                    case R.id.rb_eight:
                        result = "Nudity";
                        break;

                    case R.id.rb_two:
                        result = "Violent Or Repulsive Content";
                        break;

                    case R.id.rb_three:
                        result = "Hateful Dangerous Acts";
                        break;

                    case R.id.rb_four:
                        result = "Child Abuse";
                        break;

                    case R.id.rb_five:
                        result = "Copyright";
                        break;

                    case R.id.rb_six:
                        result = "Promotes Terrorism";
                        break;

                    case R.id.rb_seven:
                        result = "Spam Or Misleading";
                        break;
                }

                // The dialog is dismissed before the callback runs, so the callback never sees it
                // still on screen.
                dialog.dismiss();
                reportCallback.onReport(videoId, result);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A freshly built dialog is not yet showing, so this check lets show run.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Receives a tapped video card's position and details.
     */
    public interface VideoActionListener {
        /**
         * position is the bind-time adapter position. The strings are the tapped item's title,
         * poster id, poster name and poster image.
         */
        void onItemClick(int position, String title, String userId, String userName, String userImage);
    }


    /**
     * Writes the static field, replacing the listener for every instance of this adapter.
     */
    public void setClickListener(VideoActionListener videoItemClickListener) {
        clickListener = videoItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1. getItemViewType returns only those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            // Inflating with the parent but not attaching gives the view layout params, which the
            // holder constructor then resizes. Without a parent they would be null there.
            View v = inflater.inflate(R.layout.item_home, parent, false);
            viewHolder = new VideoViewHolder(v);
        }else if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_native_ad_trending, parent, false);
            viewHolder = new AdViewHolder(v);
        }

        return viewHolder;
    }

}

/*
 * Feeds a RecyclerView from a list of VideoItem rows. An item whose videoId is "ads" becomes a
 * native ad slot, and every other item becomes a video card. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it: video
 * cards load images with Glide and wire the profile, open and report clicks, while ad slots create
 * and load a fresh NativeAd. Opening a video copies the list reference into AppConfig.videoList
 * and then calls the static listener, so setItemListener must run before the first tap. Reports go
 * through a modal radio dialog and end in ReportCallback.onReport.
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
import com.google.firebase.auth.FirebaseAuth;
import com.thekhaeng.pushdownanim.PushDownAnim;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ads.AdManager;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;
import app.util.DialogUtils;

public class PopularVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    /**
     * Pixel width read once in the constructor. Both holder types size their rows from it, so a
     * later change in display width does not change row height for this adapter instance.
     */
    public final int screenWidth;
    /**
     * The list is kept by reference, not copied. getItemCount and every bind read it directly, and
     * the open-video click hands this same reference to AppConfig.videoList.
     */
    public ArrayList<VideoItem> items;
    public String tag = PopularVideosAdapter.class.getSimpleName();
    /**
     * Receives the video id and the chosen reason when the report dialog's report action
     * completes.
     */
    public ReportCallback reportCallback;
    /**
     * Checked when the profile picture is clicked, not at bind time, so a login that happens after
     * binding is still seen.
     */
    public FirebaseAuth auth;

    public interface ItemActionListener {
        void onItemClick(int position, String title, String userId, String userName, String userImage);
    }

    /**
     * Static, so it is shared by every PopularVideosAdapter instance and the last setItemListener call
     * wins.
     */
    public static ItemActionListener listener;

    /**
     * Has eight entries so that the nextInt(8) index in onBindViewHolder, which ranges 0 to 7,
     * always lands inside the array.
     */
    public String[] placeholderColors;

    /**
     * The activity must already have a window manager, because the screen width is measured here
     * before any holder is created.
     */
    public PopularVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> items, ReportCallback reportCallback) {
        this.activity = activity;
        auth = FirebaseAuth.getInstance();
        this.reportCallback = reportCallback;
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        this.items = items;
        placeholderColors = new String[]{"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
    }

    /**
     * Returns 1 for the "ads" sentinel and 0 for everything else. These two codes must stay in
     * step with the branches in onCreateViewHolder. A null videoId throws here.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).videoId.equals("ads"))
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        // getItemViewType only ever produces 0 or 1, so the null fallback is not reached for this
        // adapter's own types.
        if (viewType == 0) {
            // attachToRoot is false so that RecyclerView attaches the view itself. The parent is
            // still passed so the view gets layout params, which the holder constructors read to
            // set the row height.
            itemView = layoutInflater.inflate(R.layout.item_home, parent, false);
            viewHolder = new PopularVideoHolder(itemView);
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.item_native_ad_trending, parent, false);
            viewHolder = new PopularAdHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class rather than on the view type. Holders are recycled
        // across positions, so each branch must reset every view it touches.
        if (holder instanceof PopularVideoHolder) {
            final PopularVideoHolder viewHolder = (PopularVideoHolder) holder;
            RequestOptions requestOptions = new RequestOptions();
            // nextInt(8) yields 0 to 7. Every entry is #FFFFFF, so the placeholder is white
            // whichever index is drawn.
            requestOptions.placeholder(new ColorDrawable(Color.parseColor(placeholderColors[new Random().nextInt(8)])));
            viewHolder.titleView.setText(items.get(position).title);
            // Selecting the title lets it scroll when the layout gives the TextView marquee
            // behavior.
            viewHolder.titleView.setSelected(true);
            viewHolder.categoryView.setText(items.get(position).languageName);
            RequestManager requestManager = Glide.with(activity);
            requestManager.setDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> thumbnailRequest = requestManager.load(items.get(position).videoThumbnail);
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(viewHolder.thumbnail);

            // Admin videos (user id "0") show the app icon instead of a user picture
            RequestBuilder<Drawable> profileRequest;
            if (items.get(position).userId.equals("0")) {
                RequestManager profileManager = Glide.with(activity);
                profileManager.setDefaultRequestOptions(requestOptions);
                profileRequest = profileManager.load(Integer.valueOf(R.mipmap.ic_launcher));
            } else {
                RequestManager profileManager = Glide.with(activity);
                profileManager.setDefaultRequestOptions(requestOptions);
                profileRequest = profileManager.load(items.get(position).userImage);
            }
            profileRequest.thumbnail(0.1f);
            profileRequest.into(viewHolder.profileImage);

            // The logged-in uid is read from the "login_user_id" preference file under the key
            // "uid". When none is stored the default is the empty string, so only an item whose
            // userId is also empty would match.
            SharedPreferences preferences = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = preferences.getString("uid", "");

            // Disabling the picture on the viewer's own videos stops its click listener from
            // firing. The else branch is needed because a recycled holder may still be disabled
            // from a previous position.
            if (items.get(position).userId.equals(loginUserId))
                viewHolder.profileImage.setEnabled(false);
            else
                viewHolder.profileImage.setEnabled(true);

            // The listener captures the position at bind time and reads items when the click
            // happens.
            viewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Admin videos ("0") only show a toast. For other videos, auth.getCurrentUser()
                    // must be non-null before the profile screen opens; otherwise the user is asked
                    // to log in.
                    if (!items.get(position).userId.equals("0")) {
                        if (auth.getCurrentUser() != null) {
                            // Passes the uploader id to the profile screen under the "user_id"
                            // extra.
                            Intent intent = new Intent(activity, OtherUserProfileActivity.class);
                            intent.putExtra("user_id", items.get(position).userId);
                            activity.startActivity(intent);
                        } else
                            Toast.makeText(activity, "Login First", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Video By Admin...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Press animation on the whole item, which then opens the video
            PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(viewHolder.itemView);
            // On press the item shrinks by a fixed 12 dp; it goes down in 50 ms and comes back in
            // 125 ms.
            pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12);
            pushDownAnim.setDurationPush(50);
            pushDownAnim.setDurationRelease(125);
            pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Set before onItemClick, so the shared list already points at this adapter's
                    // items (same reference) when the handler runs.
                    AppConfig.videoList = items;
                    // Calls the static listener, which has no null check here, so setItemListener
                    // must have run before any card is tapped.
                    listener.onItemClick(position, items.get(position).title,
                            items.get(position).userId, items.get(position).userName,
                            items.get(position).userImage);
                    // The interstitial is requested only after the handler has been told which
                    // video to open.
                    AdManager.showInterstitial(activity);
                }
            });

            viewHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's dialog is bound to that row's videoId.
                    showReportDialog(activity, items.get(position).videoId);
                }
            });

        } else if (holder instanceof PopularAdHolder) {
            final PopularAdHolder adHolder = (PopularAdHolder) holder;
            // Every bind creates a new NativeAd, using the placement id from the facebookNativeAd
            // string resource.
            final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // When a recycled ad row is rebound, the holder's previous ad is destroyed before it
            // is replaced.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            // currentAd is updated before loadAd so the listener guards below can tell this load
            // apart from an earlier one on the same holder.
            adHolder.currentAd = nativeAd;
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Callbacks from an ad that a later bind has replaced are ignored, so a slow
                    // failure cannot overwrite the row's newer state.
                    if (nativeAd != adHolder.currentAd) return;
                    // On failure the loading text stays visible, and the call-to-action keeps
                    // whatever visibility the layout or an earlier load gave it.
                    adHolder.loadingView.setVisibility(View.VISIBLE);
                    //Ad error callback
                    Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same guard as in onError: only the ad this holder currently owns may fill
                    // its views.
                    if (nativeAd != adHolder.currentAd) return;
                    // The call-to-action is revealed only once there is ad content to show.
                    adHolder.loadingView.setVisibility(View.GONE);
                    adHolder.ctaButton.setVisibility(View.VISIBLE);
                    AdIconView adIconView = adHolder.adIconView;
                    TextView nativeAdTitle = adHolder.titleView;
                    TextView nativeAdBody = adHolder.bodyView;
                    Button nativeAdCallToAction = adHolder.ctaButton;
                    LinearLayout adChoicesContainer = adHolder.adChoicesContainer;
                    MediaView nativeAdMedia = adHolder.mediaView;
                    TextView sponsoredLabel = adHolder.sponsoredView;

                    // Setting the Text
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    //Create AdChoices View
                    adChoicesContainer.removeAllViews();
                    // The container is emptied first so that repeated loads on a recycled holder
                    // do not stack several AdChoices views.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Only the call-to-action button and the media view are listed as clickable
                    // for the ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    // Register the native ad view and its view components with
                    // the native ad instance, which will enable the ad
                    // to handle impressions and clicks.
                    nativeAd.registerViewForInteraction(adHolder.rootView, nativeAdMedia, adIconView, clickableViews);

                    //Ad loaded callback
                    Log.d(tag, "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    //Ad clicked callback
                    Log.d(tag, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    //Ad impression logged callback
                    Log.d(tag, "Native ad impression logged!");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    //Ad media downloaded callback
                    Log.e(tag, "Native ad finished downloading all assets.");
                }
            });

            // The listener is attached before this asynchronous load starts, so no callback is
            // missed.
            nativeAd.loadAd();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the ad sentinel entries too, because they take up positions in the same list.
        return items.size();
    }

    /**
     * Video card holder, created only for view type 0.
     */
    public class PopularVideoHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView categoryView;
        public ImageView thumbnail;
        public ImageView reportButton;
        public CircleImageView profileImage;

        public PopularVideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView2);
            titleView = itemView.findViewById(R.id.txtTitle);
            categoryView = itemView.findViewById(R.id.txtCategory);
            profileImage = itemView.findViewById(R.id.userProfile);
            reportButton = itemView.findViewById(R.id.img_report);
            // getLayoutParams is non-null because the row was inflated with its parent. Example:
            // on a 1080-pixel screen, 1080 / 2 = 540 by integer division, 540 * 1.5 = 810, and
            // adding 100 gives 910 pixels. An odd width such as 1081 also halves to 540.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Height: half the screen width scaled by 1.5, plus 100px
            layoutParams.height = (int) ((screenWidth / 2) * 1.5) + 100;
        }

    }

    /**
     * Native ad slot holder, created only for view type 1.
     */
    public class PopularAdHolder extends RecyclerView.ViewHolder {
        // The ad this row shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;

        public View rootView;
        public AdIconView adIconView;
        public MediaView mediaView;
        public TextView titleView, sponsoredView;
        public TextView bodyView;
        public Button ctaButton;
        public TextView loadingView;
        public LinearLayout adChoicesContainer;

        public PopularAdHolder(View itemView) {
            super(itemView);
            // The whole row is registered with the ad for interaction once it loads.
            rootView = itemView;

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Uses the same formula as the video card, so ad slots match the video rows: 910
            // pixels on a 1080-pixel screen.
            layoutParams.height = (int) ((screenWidth / 2) * 1.5) + 100;
            adIconView = itemView.findViewById(R.id.adIconView);
            titleView = itemView.findViewById(R.id.tvAdTitle);
            bodyView = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
            sponsoredView = itemView.findViewById(R.id.sponsored_label);
            // onError leaves this loading text visible and onAdLoaded hides it.
            loadingView = itemView.findViewById(R.id.txtAdLoading);
        }

    }

    /**
     * Writes the static field, so it replaces the listener for every PopularVideosAdapter instance.
     */
    public void setItemListener(ItemActionListener itemListener) {
        // Must be called before any video card is tapped, because the open click calls this
        // listener directly.
        listener = itemListener;
    }

    /**
     * Builds a new dialog on every call. Because it is not cancelable, back presses and outside
     * taps do not close it, so only the cancel and report actions do.
     */
    public void showReportDialog(final Context context, final String videoId) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The transparent background is applied only when the dialog has a window.
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dialog_report must contain txt_cancel, txt_report, rg_report and the rb_ options used in
        // the switch below.
        final View dialogView = layoutInflater.inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);

        TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
        final TextView txt_report = dialogView.findViewById(R.id.txt_report);
        final RadioGroup rg_report = dialogView.findViewById(R.id.rg_report);

        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when no option is checked.
                int selectedPosition = rg_report.getCheckedRadioButtonId();

                // This lookup runs before the -1 test, but its result is only used in the else
                // branch, where an option is checked.
                RadioButton reportRadioButton = (RadioButton) dialogView.findViewById(selectedPosition);

                if (selectedPosition == -1)
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                else {
                    // Reading the id back from the found button gives the same value as
                    // selectedPosition.
                    int selectedId = reportRadioButton.getId();
                    String reason = null;
                    // Each option maps to its own reason. An id that matches no case
                    // leaves reason null, and that null is passed to the callback.
                    switch (selectedId) {

                        case R.id.rb_one: {
                            reason = "Sexual Content";
                            break;
                        }

                        case R.id.rb_eight: {
                            reason = "Nudity";
                            break;
                        }

                        case R.id.rb_five: {
                            reason = "Copyright";
                            break;
                        }

                        case R.id.rb_four: {
                            reason = "Child Abuse";
                            break;
                        }

                        case R.id.rb_seven: {
                            reason = "Spam Or Misleading";
                            break;
                        }

                        case R.id.rb_six: {
                            reason = "Promotes Terrorism";
                            break;
                        }

                        case R.id.rb_three: {
                            reason = "Hateful Dangerous Acts";
                            break;
                        }

                        case R.id.rb_two: {
                            reason = "Violent Or Repulsive Content";
                            break;
                        }
                    }
                    // The dialog is dismissed before the callback runs.
                    dialog.dismiss();
                    reportCallback.onReport(videoId, reason);
                }
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the report callback is not called.
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

}

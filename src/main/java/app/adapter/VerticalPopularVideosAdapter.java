/*
 * Fills a RecyclerView from a list of VideoItem entries and sizes each row to the screen width for
 * the vertical layouts. Items whose videoId is "ads" become native ad rows, and every other item
 * becomes a video card. getItemViewType decides the kind, onCreateViewHolder inflates
 * item_home_vertical or item_native_ad_vertical, and onBindViewHolder loads images with Glide or
 * starts a fresh NativeAd load. Tapping a card stores the list reference in AppConfig.videoList
 * and calls the static listener, so setItemListener must come before the first tap. The report
 * icon opens a modal radio dialog whose choice is delivered to ReportCallback.onReport.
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

public class VerticalPopularVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    /**
     * Pixel width captured once at construction. Both holders use it for row height, so the value
     * does not follow later changes in display width.
     */
    public final int screenWidth;
    /**
     * Held by reference rather than copied. Binds and getItemCount read it live, and the open
     * click passes this same reference to AppConfig.videoList.
     */
    public ArrayList<VideoItem> items;
    public String tag = VerticalPopularVideosAdapter.class.getSimpleName();
    /**
     * Called with the video id and the chosen reason after the report dialog closes.
     */
    public ReportCallback reportCallback;
    /**
     * Read inside the profile click, so a login that happens after binding still counts.
     */
    public FirebaseAuth auth;

    public interface ItemActionListener {
        void onItemClick(int position, String title, String userId, String userName, String userImage);
    }

    /**
     * Static, so one listener is shared by all VerticalPopularVideosAdapter instances and the last
     * setItemListener call wins.
     */
    public static ItemActionListener listener;

    /**
     * Eight entries, which matches the nextInt(8) bound used in onBindViewHolder, so any index
     * from 0 to 7 is valid.
     */
    public String[] placeholderColors;

    /**
     * The screen width is measured here through the activity's window manager, so the activity
     * must already have a window.
     */
    public VerticalPopularVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> items, ReportCallback reportCallback) {
        this.activity = activity;
        this.reportCallback = reportCallback;
        auth = FirebaseAuth.getInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        this.items = items;
        placeholderColors = new String[]{"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
    }

    /**
     * 1 marks the "ads" sentinel and 0 marks a video. onCreateViewHolder's branches depend on
     * exactly these codes. A null videoId would throw here.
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

        // getItemViewType produces only 0 or 1, so the null holder fallback is not reached for
        // this adapter's own types.
        if (viewType == 0) {
            // The parent is passed with attachToRoot false so the view gets layout params without
            // being attached; the holder constructors read those params to set the height.
            itemView = layoutInflater.inflate(R.layout.item_home_vertical, parent, false);
            viewHolder = new VerticalVideoHolder(itemView);
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.item_native_ad_vertical, parent, false);
            viewHolder = new VerticalAdHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class. Because holders are reused across positions, each branch
        // must rewrite every view it touches.
        if (holder instanceof VerticalVideoHolder) {
            final VerticalVideoHolder viewHolder = (VerticalVideoHolder) holder;
            RequestOptions requestOptions = new RequestOptions();
            // The index is 0 to 7. All entries are #FFFFFF, so the placeholder is white for any
            // draw.
            requestOptions.placeholder(new ColorDrawable(Color.parseColor(placeholderColors[new Random().nextInt(8)])));
            viewHolder.titleView.setText(items.get(position).title);
            // Selection lets the title scroll when the layout gives the TextView marquee behavior.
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

            // The viewer's uid comes from the "login_user_id" preferences under "uid", defaulting
            // to the empty string. With nothing stored, only an item whose userId is empty would
            // match.
            SharedPreferences preferences = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = preferences.getString("uid", "");

            // A disabled picture does not fire its click listener, so viewers cannot open their
            // own profile from here. The explicit enable is needed because a recycled holder may
            // still be disabled from an earlier position.
            if (items.get(position).userId.equals(loginUserId))
                viewHolder.profileImage.setEnabled(false);
            else
                viewHolder.profileImage.setEnabled(true);

            // The position is captured at bind time, and items is read when the click happens.
            viewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Admin videos ("0") only toast. Otherwise the profile screen opens only when
                    // auth.getCurrentUser() is non-null, and the user is asked to log in when it is
                    // null.
                    if (!items.get(position).userId.equals("0")) {
                        if (auth.getCurrentUser() != null) {
                            Intent intent = new Intent(activity, OtherUserProfileActivity.class);
                            // Passes the uploader id to the profile screen under the "user_id"
                            // extra.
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
            // The card shrinks by 12 dp on press; it goes down in 50 ms and comes back in 125 ms.
            pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12);
            pushDownAnim.setDurationPush(50);
            pushDownAnim.setDurationRelease(125);
            pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Assigned before onItemClick, so the shared list is this adapter's list
                    // (same reference) by the time the handler runs.
                    AppConfig.videoList = items;
                    // The static listener is called here directly, so setItemListener has to have
                    // run before any card is tapped.
                    listener.onItemClick(position, items.get(position).title,
                            items.get(position).userId, items.get(position).userName,
                            items.get(position).userImage);
                    // The interstitial is requested after the handler has been told which video to
                    // open.
                    AdManager.showInterstitial(activity);
                }
            });

            viewHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is tied to this row's videoId.
                    showReportDialog(activity, items.get(position).videoId);
                }
            });

        } else if (holder instanceof VerticalAdHolder) {
            final VerticalAdHolder adHolder = (VerticalAdHolder) holder;

            // A new NativeAd is made on every bind, using the placement id from the
            // facebookNativeAd string resource.
            final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // On a rebind of a recycled ad row, the ad it held is destroyed before the new one
            // takes its place.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            // currentAd is set before loadAd so the guards in the listener can tell whether a
            // callback belongs to the latest load.
            adHolder.currentAd = nativeAd;
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ignores callbacks from an ad that a newer bind has replaced, so an old
                    // failure cannot alter the current row.
                    if (nativeAd != adHolder.currentAd) return;
                    // After a failure the loading text stays shown, and the call-to-action's
                    // visibility is left as it was.
                    adHolder.loadingView.setVisibility(View.VISIBLE);
                    //Ad error callback
                    Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same ownership check as onError before any view is filled.
                    if (nativeAd != adHolder.currentAd) return;
                    // The call-to-action is shown only once ad content has arrived.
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
                    // Clearing the container first keeps repeated loads on a reused holder from
                    // stacking several AdChoices views.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // The call-to-action and the media view are the only views listed as clickable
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

            // The listener is attached before this asynchronous load is started, so no callback is
            // missed.
            nativeAd.loadAd();
        }
    }

    @Override
    public int getItemCount() {
        // Includes the ad sentinel entries, since they sit in the same list as the videos.
        return items.size();
    }

    /**
     * Video card holder, created only for view type 0.
     */
    public class VerticalVideoHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView categoryView;
        public ImageView thumbnail;
        public CircleImageView profileImage;
        public ImageView reportButton;

        public VerticalVideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView2);
            titleView = itemView.findViewById(R.id.txtTitle);
            profileImage = itemView.findViewById(R.id.userProfile);
            categoryView = itemView.findViewById(R.id.txtCategory);
            reportButton = itemView.findViewById(R.id.img_report);
            // Layout params exist because inflation received the parent. Example: on a 1080-pixel
            // screen, 1080 / 2 = 540 by integer division, and 540 * 1.5 = 810 pixels. A 1081-pixel
            // width also halves to 540 and gives 810.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Height: half the screen width scaled by 1.5
            layoutParams.height = (int) ((screenWidth / 2) * 1.5);
        }

    }

    /**
     * Native ad holder, created only for view type 1.
     */
    public class VerticalAdHolder extends RecyclerView.ViewHolder {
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

        public VerticalAdHolder(View itemView) {
            super(itemView);
            // The whole row is what gets registered with the ad once it loads.
            rootView = itemView;

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Same height formula as the video card, so ad rows match the video rows: 810 pixels
            // on a 1080-pixel screen.
            layoutParams.height = (int) ((screenWidth / 2) * 1.5);
            adIconView = itemView.findViewById(R.id.adIconView);
            titleView = itemView.findViewById(R.id.tvAdTitle);
            bodyView = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
            sponsoredView = itemView.findViewById(R.id.sponsored_label);
            // onError keeps this loading text visible and onAdLoaded hides it.
            loadingView = itemView.findViewById(R.id.txtAdLoading);
        }

    }

    /**
     * Sets the static field, replacing the listener for every VerticalPopularVideosAdapter instance.
     */
    public void setItemListener(ItemActionListener itemListener) {
        // Call this before the first card tap, because the click handler invokes the listener
        // directly.
        listener = itemListener;
    }

    /**
     * Creates a new dialog on every call. Since it is not cancelable, back presses and outside
     * taps leave it open, so only cancel or report close it.
     */
    public void showReportDialog(final Context context, final String videoId) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The background is only changed when the dialog has a window.
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dialog_report must provide txt_cancel, txt_report, rg_report and the rb_ options that
        // the switch below matches.
        final View dialogView = layoutInflater.inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);

        TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
        final TextView txt_report = dialogView.findViewById(R.id.txt_report);
        final RadioGroup rg_report = dialogView.findViewById(R.id.rg_report);

        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no option is checked.
                int selectedPosition = rg_report.getCheckedRadioButtonId();

                // The lookup happens before the -1 test, but the button is only used in the else
                // branch, where a selection exists.
                RadioButton reportRadioButton = (RadioButton) dialogView.findViewById(selectedPosition);

                if (selectedPosition == -1)
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                else {
                    // The id read back from the button equals selectedPosition.
                    int selectedId = reportRadioButton.getId();
                    String reason = null;
                    // Each option gives its own reason. An id outside these cases
                    // leaves reason null, and that null is what the callback receives.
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
                    // The dialog is closed first, then the callback is told the video id and the
                    // reason.
                    dialog.dismiss();
                    reportCallback.onReport(videoId, reason);
                }
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through cancel skips the report callback entirely.
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

}

/*
 * Fills a RecyclerView feed with two kinds of row: video cards, and Facebook native ad rows for
 * items whose videoId is "ads". The global AppConfig.selectedFilterId picks the layouts and row
 * heights, both when holders are created and when they size themselves. Tapping a card copies the
 * list into AppConfig.videoList, calls the static listener registered through setListener, and
 * then asks AdManager for an interstitial. The report icon opens a dialog that passes the chosen
 * reason to the ReportCallback. Ad rows load a fresh NativeAd on every bind and ignore callbacks
 * from an ad that a later bind has replaced.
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

import app.ads.AdManager;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String tag = FeedAdapter.class.getSimpleName();
    public FragmentActivity activity;
    public FirebaseAuth auth;
    public ArrayList<VideoItem> items;
    /**
     * Static, so one listener is shared by every FeedAdapter instance, and each setListener call
     * replaces it for all of them; it must be set before any card is tapped.
     */
    public static OnVideoActionListener listener;
    /**
     * Placeholder colours for image loads; onBindViewHolder picks one of these eight entries at
     * random, so the array must keep at least eight elements.
     */
    public String[] colors;
    public ReportCallback reporter;
    /**
     * Width of the default display in pixels, read once in the constructor; both holder types
     * derive their row height from it.
     */
    public final int screenWidth;
    /**
     * An inner (non-static) class so it can read screenWidth from the enclosing adapter.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, categoryText;
        public ImageView reportButton, thumbnail;
        public CircleImageView profileImage;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView2);
            titleText = view.findViewById(R.id.txtTitle);
            profileImage = view.findViewById(R.id.userProfile);
            reportButton = view.findViewById(R.id.img_report);
            categoryText = view.findViewById(R.id.txtCategory);

            // Integer division comes first: with a width of 1080, 1080 / 2 = 540 and 540 × 1.5 =
            // 810 px, or 910 px under any other filter. An odd width such as 1081 also gives 540,
            // so 810.
            if (AppConfig.selectedFilterId.equals("0")) {
                view.getLayoutParams().height = (int) (1.5 * (screenWidth / 2));
            } else {
                view.getLayoutParams().height = (int) (1.5 * (screenWidth / 2)) + 100;
            }
        }
    }

    /**
     * Holds one native ad row; the ad is loaded in onBindViewHolder, not here.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        // The ad this row shows or loads now; a rebind destroys it before loading the next one.
        public NativeAd currentAd;
        public View rootView;
        public AdIconView adIconView;
        public TextView titleText;
        public TextView bodyText, sponsoredLabel;
        public MediaView mediaView;
        public Button ctaButton;
        public TextView loadingText;
        public LinearLayout choicesContainer;

        public AdViewHolder(View view) {
            super(view);
            rootView = view;
            // Unlike video rows, ad rows always get the extra 100 px, whatever filter is selected.
            view.getLayoutParams().height = (int) (1.5 * (screenWidth / 2)) + 100;
            adIconView = view.findViewById(R.id.adIconView);
            titleText = view.findViewById(R.id.tvAdTitle);
            bodyText = view.findViewById(R.id.tvAdBody);
            ctaButton = view.findViewById(R.id.btnCTA);
            choicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.mediaView);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);
            loadingText = view.findViewById(R.id.txtAdLoading);
        }
    }

    /**
     * Receives the tapped card's position and the details of its uploader.
     */
    public interface OnVideoActionListener {
        void onVideoAction(int position, String videoTitle, String userId, String userName, String userImage);
    }

    /**
     * The list is kept by reference, so changes the caller makes to it are what getItemCount and
     * onBindViewHolder see.
     */
    public FeedAdapter(FragmentActivity activity, ArrayList<VideoItem> items, ReportCallback reporter) {
        this.activity = activity;
        auth = FirebaseAuth.getInstance();
        this.reporter = reporter;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        this.items = items;
        colors = new String[]{"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 1 for ad placeholder items and 0 for videos; onCreateViewHolder switches on exactly
     * these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position).videoId.equals("ads")) {
            return 1;
        }else {
            return 0;

        }
    }

    /**
     * Builds a modal report dialog for one video; the reason is sent to reporter only after a
     * radio option is checked and Report is tapped.
     */
    public void showReportDialog(Context context, String videoId) {
        final Dialog dialog = new Dialog(context);
        // Back press and outside taps cannot close it; only the Cancel or Report text closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final View dialogView = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);
        final TextView cancelButton = dialogView.findViewById(R.id.txt_cancel);
        final TextView reportButton = dialogView.findViewById(R.id.txt_report);
        final RadioGroup radioGroup = dialogView.findViewById(R.id.rg_report);

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = null;
                // getCheckedRadioButtonId returns -1 when nothing is checked; radioButton is only
                // used in the else branch, where the id is valid.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = dialogView.findViewById(selectedId);
                if (selectedId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                } else {
                    switch (radioButton.getId()) {
                        case R.id.rb_one:
                            reason = "Sexual Content";
                            break;
                        // An id matching no case leaves reason null, and it is still passed to
                        // the reporter.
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

                    // The dialog closes before the callback runs, so the callback may show its own
                    // UI without this dialog on top.
                    dialog.dismiss();
                    reporter.onReport(videoId, reason);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is new in every call, so this check does not stop several report dialogs from
        // opening one after another.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Works only with the two holder types made in onCreateViewHolder; any other holder is
        // left unbound.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            RequestOptions requestOptions = new RequestOptions();
            // nextInt(8) yields 0 to 7, which matches the eight entries in colors.
            requestOptions.placeholder(new ColorDrawable(Color.parseColor(colors[new Random().nextInt(8)])));
            videoHolder.titleText.setText(items.get(position).title);
            videoHolder.titleText.setSelected(true);
            String imageUrl = items.get(position).videoThumbnail;
            Log.d("ImageUrl : ", imageUrl);
            videoHolder.categoryText.setText(items.get(position).languageName);

            RequestManager thumbnailManager = Glide.with(activity);
            thumbnailManager.setDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> thumbnailRequest = thumbnailManager.load(items.get(position).videoThumbnail);
            // Glide first loads a copy at one tenth of the size and shows it until the full image
            // arrives.
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(videoHolder.thumbnail);
            RequestBuilder<Drawable> profileRequest;
            // A userId of "0" marks an admin video: the launcher icon replaces the profile image,
            // and the click handler below shows a toast instead of opening a profile.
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
            profileRequest.into(videoHolder.profileImage);

            // The signed-in user's id is read from shared preferences with "" as the default, so
            // when no id is stored the profile image stays enabled for every user except those
            // whose id is "".
            SharedPreferences sharedPreferences = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = sharedPreferences.getString("uid", "");

            // Disabling the image on your own videos stops you from opening your own profile as
            // another user's.
            if (items.get(position).userId.equals(loginUserId)) {
                videoHolder.profileImage.setEnabled(false);
            } else {
                videoHolder.profileImage.setEnabled(true);
            }
            // The listener captures the bind-time position. If the list changes without a rebind,
            // a later tap reads whatever item is now at that index.
            videoHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!items.get(position).userId.equals("0")) {
                        // Opening another profile needs a non-null result from
                        // auth.getCurrentUser(). Otherwise a login prompt is shown instead.
                        if (auth.getCurrentUser() != null) {
                            Intent intent = new Intent(activity, OtherUserProfileActivity.class);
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

            videoHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the videoId; the reason is added inside the dialog.
                    showReportDialog(activity, items.get(position).videoId);

                }
            });

            // The whole card shrinks by a fixed 12 dp while pressed (50 ms in, 125 ms out), and
            // its click handler is attached through PushDownAnim.
            PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(videoHolder.itemView);
            pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0f);
            pushDownAnim.setDurationPush(50L);
            pushDownAnim.setDurationRelease(125L);
            pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushDownAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared list is published before the listener runs, so the screen it
                    // opens can read AppConfig.videoList.
                    AppConfig.videoList = items;
                    listener.onVideoAction(position, items.get(position).title, items.get(position).userId,
                            items.get(position).userName, items.get(position).userImage);
                    // Runs after the listener, so the interstitial is requested once navigation
                    // has been triggered.
                    AdManager.showInterstitial(activity);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // A new ad object is made on every bind, using the placement id from the
            // facebookNativeAd string resource.
            NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
            // A recycled row may still own an ad from an earlier bind; it is destroyed before the
            // new one takes its place.
            if (adHolder.currentAd != null) {
                adHolder.currentAd.destroy();
            }
            // currentAd becomes the reference that the listener callbacks compare against.
            adHolder.currentAd = nativeAd;
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(tag, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors from an ad that a later bind has replaced are ignored, so they cannot
                    // change the row's current state.
                    if (nativeAd != adHolder.currentAd) return;
                    // Only the loading text is made visible; the CTA button and any earlier text
                    // are left as they are.
                    adHolder.loadingText.setVisibility(View.VISIBLE);
                    Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The same staleness check as in onError: if the row was rebound, this ad's
                    // assets are never written into it.
                    if (nativeAd != adHolder.currentAd) return;
                    // Hides the loading text and shows the CTA button, which is only made visible
                    // once an ad has loaded.
                    adHolder.loadingText.setVisibility(View.GONE);
                    adHolder.ctaButton.setVisibility(View.VISIBLE);
                    AdIconView nativeAdIcon = adHolder.adIconView;
                    TextView nativeAdTitle = adHolder.titleText;
                    TextView nativeAdBody = adHolder.bodyText;
                    Button nativeAdCallToAction = adHolder.ctaButton;
                    LinearLayout adChoicesContainer = adHolder.choicesContainer;
                    MediaView nativeAdMedia = adHolder.mediaView;
                    TextView sponsoredLabel = adHolder.sponsoredLabel;

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // Add the AdChoices icon
                    adChoicesContainer.removeAllViews();
                    // The container is cleared first, so repeated loads in a recycled row do not
                    // stack AdChoices icons.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    // Only the CTA button and the media view act on clicks; the title and body
                    // text do not.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    // Ties the row, media view and icon to this ad so the SDK can track
                    // impressions and clicks on them.
                    nativeAd.registerViewForInteraction(adHolder.rootView, nativeAdMedia, nativeAdIcon, clickableViews);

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
            };
            nativeAd.setAdListener(nativeAdListener);
            // Loading is asynchronous, so the row shows its previous or default content until a
            // callback arrives.
            nativeAd.loadAd();
        }
    }

    /**
     * Writes the static field, so the listener applies to every adapter instance.
     */
    public void setListener(OnVideoActionListener listener) {
        FeedAdapter.listener = listener;
    }

    /**
     * Picks a layout from viewType and the global filter: vertical layouts when selectedFilterId
     * is "0", otherwise the home and trending layouts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The filter is read when the holder is created, so holders already cached keep their old
        // layout if the filter changes and the same adapter is reused.
        if (AppConfig.selectedFilterId.equals("0")) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view;
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.item_home_vertical, parent, false);
                    holder = new VideoViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_native_ad_vertical, parent, false);
                    holder = new AdViewHolder(view);
                    break;
                // getItemViewType only returns 0 or 1, so this branch, which would return a null
                // holder, is not reached through it.
                default:
                    break;
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view;
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.item_home, parent, false);
                    holder = new VideoViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_native_ad_trending, parent, false);
                    holder = new AdViewHolder(view);
                    break;
                default:
                    break;
            }
        }

        return holder;
    }
}

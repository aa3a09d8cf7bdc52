/*
 * Binds a list of VideoItem rows into a grid and, from its constructor, builds one player that
 * every row's long-press preview reuses. The constructor reads the preview widgets from the
 * PeekAndPop peek view, attaches a single SimpleExoPlayer to its PlayerView and hands itself to a
 * ProfileVideosPeekListener. Each bind fills the row's text, loads the thumbnail and avatar
 * through Glide and registers the row with PeekAndPop under its position. A tap stores the list in
 * AppConfig.videoList, calls the shared ItemActionListener and shows an interstitial. The report
 * icon opens a dialog whose chosen reason goes to the ReportCallback.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lorbevio.statuslike.R;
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
import app.model.VideoItem;
import app.config.AppConfig;
import app.util.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows a grid of video rows and also drives one shared player and set of peek views, all taken
 * from peekAndPop.getPeekView(). Every row shares that single player instance.
 */
public class ProfileVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so setListener on any adapter instance replaces it for all of them. Row taps call it
     * without a null check, so it must be set before a row can be tapped.
     */
    public static ItemActionListener listener;
    public FragmentActivity activity;
    public ReportCallback reportListener;
    public ArrayList<VideoItem> videos;

    public PeekAndPop peekAndPop;
    public TextView titleView;
    public CircleImageView profileImage;

    public View peekView;
    public SpinKitView loadingView;

    public SimpleExoPlayer player;
    public TextView languageView;
    public PlayerView playerView;
    /**
     * Read once in the constructor; VideoViewHolder derives each row's height from it.
     */
    public final int screenWidth;
    /**
     * Placeholder palette for Glide. onBindViewHolder indexes it with nextInt(8), so it needs at
     * least eight entries.
     */
    public String colors[];

    public void setListener(ItemActionListener listener) {
        ProfileVideosAdapter.listener = listener;
    }


    public ProfileVideosAdapter(FragmentActivity activity, ArrayList<VideoItem> videos, PeekAndPop peekAndPop, ReportCallback reportListener) {
        this.activity = activity;
        this.reportListener = reportListener;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        this.videos = videos;
        this.peekAndPop = peekAndPop;
        FirebaseAuth.getInstance();

        // The peek view lookups below all read from peekAndPop.getPeekView(), so that view must already
        // contain title, userProfile, txtLanguage, video_view and spin_kit.
        peekView = peekAndPop.getPeekView();
        titleView = peekView.findViewById(R.id.title);
        profileImage = peekView.findViewById(R.id.userProfile);
        languageView = peekView.findViewById(R.id.txtLanguage);
        titleView.setSelected(true);
        playerView = peekView.findViewById(R.id.video_view);
        loadingView = peekView.findViewById(R.id.spin_kit);
        // Wave is the animation the preview spinner shows while the player buffers.
        Wave spinnerDrawable = new Wave();

        loadingView.setIndeterminateDrawable(spinnerDrawable);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        // Built once per adapter with an adaptive track selector. Every preview feeds its media
        // into this same instance rather than creating its own player.
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory))
                .setBandwidthMeter(bandwidthMeter).build();

        playerView.setPlayer(player);

        // The listener receives this adapter, so the fields assigned above are already set when it
        // is created.
        this.peekAndPop.setOnGeneralActionListener(new ProfileVideosPeekListener(this));
        colors = new String[]{"#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF","#FFFFFF"};

    }

    public interface ItemActionListener {

        void onItemClick(int position, String title, String userId, String userName, String userImage);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // getItemViewType returns 0 for every position, so each row is inflated here; any other
        // type would return null.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_profile_video, parent, false);
            return new VideoViewHolder(v);

        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
            return 0;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VideoViewHolder) {


            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            VideoItem video = videos.get(position);

            RequestOptions options = new RequestOptions();
            // A new Random picks one palette index from 0 to 7 on every bind, and that color is
            // the placeholder for both image requests below.
            options.placeholder(new ColorDrawable(Color.parseColor(colors[new Random().nextInt(8)])));

            videoHolder.titleText.setText(video.title);
            videoHolder.titleText.setSelected(true);
            videoHolder.categoryText.setText(videos.get(position).languageName);

            // A null statusApprove shows the label. Any other value makes it INVISIBLE, which
            // keeps its space in the layout.
            if(videos.get(position).statusApprove == null){
                videoHolder.approveText.setVisibility(View.VISIBLE);
            }else{
                videoHolder.approveText.setVisibility(View.INVISIBLE);
            }

           RequestManager requestManager = Glide.with(activity);

            // The same options, and so the same placeholder, are applied to the thumbnail request
            // and the avatar request.
            requestManager.setDefaultRequestOptions(options);

           RequestBuilder<Drawable> requestBuilder = requestManager
                    .load(video.videoThumbnail);

            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(videoHolder.thumbnail);


            RequestManager avatarRequestManager = Glide.with(activity);

            avatarRequestManager.setDefaultRequestOptions(options);

            RequestBuilder<Drawable> avatarRequest = avatarRequestManager
                    .load(videos.get(position).userImage);

            avatarRequest.thumbnail(0.1f);
            avatarRequest.into(videoHolder.userProfileImage);



            // PeekAndPop keeps this position for the view and passes it to the peek callbacks on a
            // long press.
            peekAndPop.addLongClickView(videoHolder.itemView, position);

            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list is published globally before the listener receives the
                    // position that indexes into it.
                    AppConfig.videoList = videos;
                    listener.onItemClick(position,videos.get(position).title,videos.get(position).userId,videos.get(position).userName,videos.get(position).userImage);
                    AdManager.showInterstitial(activity);
                }
            });

            videoHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look up the video id passed to
                    // the dialog.
                    showReportDialog(activity,videos.get(position).videoId);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleText, categoryText,approveText;
        public CircleImageView userProfileImage;
        public ImageView reportButton;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.imageView2);
            titleText = view.findViewById(R.id.txtTitle);
            categoryText = view.findViewById(R.id.txtCategory);
            approveText = view.findViewById(R.id.approveText);
            userProfileImage = view.findViewById(R.id.userProfile);
            reportButton = view.findViewById(R.id.img_report);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Integer division comes first. With a width of 1080, 1080 / 3 = 360, then 360 * 1.5 =
            // 540, plus 50 gives 590 pixels. The params exist because the row was inflated against
            // its parent.
            layoutParams.height = (int) (((screenWidth / 3) * 1.5))+50;
        }
    }

    public void showReportDialog(final Context context,final String videoId) {
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the back key and outside touches leave it open; only the cancel and
        // report buttons dismiss it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
           DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, and then set as the dialog's whole content.
        final View dialogView = layoutInflater.inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);

        TextView cancel = dialogView.findViewById(R.id.txt_cancel);
        TextView report = dialogView.findViewById(R.id.txt_report);
        final RadioGroup reportOptions = dialogView.findViewById(R.id.rg_report);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String reportReason;
                int checkedId = reportOptions.getCheckedRadioButtonId();
                RadioButton checkedButton = dialogView.findViewById(checkedId);
                // -1 is the RadioGroup value when no button is checked. The user gets a toast and
                // the dialog stays open.
                if (checkedId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                } else {
                    // Maps each of the eight radio ids to a fixed reason string. Any other checked
                    // id falls to default and sends a null reason.
                    switch (checkedButton.getId()) {
                        case R.id.rb_one:
                            reportReason = "Sexual Content";
                            break;
                        case R.id.rb_two:
                            reportReason = "Violent Or Repulsive Content";
                            break;
                        case R.id.rb_three:
                            reportReason = "Hateful Dangerous Acts";
                            break;
                        case R.id.rb_four:
                            reportReason = "Child Abuse";
                            break;
                        case R.id.rb_five:
                            reportReason = "Copyright";
                            break;
                        case R.id.rb_six:
                            reportReason = "Promotes Terrorism";
                            break;
                        case R.id.rb_seven:
                            reportReason = "Spam Or Misleading";
                            break;
                        case R.id.rb_eight:
                            reportReason = "Nudity";
                            break;
                        default:
                            reportReason = null;
                            break;
                    }
                    // The dialog closes before the callback runs, so the report reaches the
                    // callback only after the dialog is dismissed.
                    dialog.dismiss();
                    reportListener.onReport(videoId,reportReason);
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Checks that the dialog is not already showing before calling show().
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


}

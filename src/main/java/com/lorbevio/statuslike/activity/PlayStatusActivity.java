/*
 * Plays AppConfig.videoList as a snapping vertical list and moves one shared player into whichever
 * page settles in view. showPage is the hub. The scroll listener calls it for the starting page
 * after the first layout, and again each time the pager snaps to a different page. It updates the
 * header, the action buttons and the view count, then PlayerLoader attaches the player. The action
 * buttons go through startAction, which may show an interstitial first and then downloads with
 * PRDownloader or shares the file from the download folder. The report button leads through a
 * reason dialog and an email dialog to a VideoReportRequest.
 */
package com.lorbevio.statuslike.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlayStatusAdapter;
import app.callback.BufferingListener;
import app.callback.ConnectionErrorDialogListener;
import app.callback.DownloadCallback;
import app.callback.DownloadProgressListener;
import app.callback.DownloadStartListener;
import app.callback.FullscreenUiListener;
import app.callback.PlayStatusCancelListener;
import app.callback.PlayStatusPauseListener;
import app.callback.ReportSentListener;
import app.callback.VideoReportRequest;
import app.config.AppConfig;
import app.model.VideoItem;
import app.util.DialogUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.utils.CircleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen vertical pager over AppConfig.videoList, opened at the intent's "position"; the header
 * names the uploader and title of the page in view. One page per entry (PlayStatusAdapter);
 * entries whose videoId is "ads" are ad pages. One player plays the page in view; the others
 * show their cover. Download, share and WhatsApp share work as in VideoPlayActivity and share its
 * AppConfig.isDownloading gate.
 */
public class PlayStatusActivity extends AppCompatActivity {
    private static final String VIDEO_POSITION = "position";

    /**
     * Tag for every log line of this screen, PlayerLoader's included.
     */
    public String logTag = "PlayStatusActivity";
    /**
     * loadingView is the loader of the page that holds the player. PlayerLoader.play switches it,
     * and the buffering and report callbacks show it there.
     */
    public View loadingView, playImage;
    /**
     * Id that PRDownloader returned for the latest download, which the close button cancels. It is
     * static, so every instance of this screen shares it.
     */
    public static int downloadRequestId;
    public ImageView closeButton, overlayImage;
    /**
     * Progress of the download overlay, on a 0 to 100 scale as set in onCreate.
     */
    public CircleProgressBar progressBar;
    public com.getbase.floatingactionbutton.FloatingActionButton downloadButton;
    /**
     * The pending action: download only, share to the com.whatsapp package, or a plain share when
     * both are false. startAction sets them together with pendingFileName before any download
     * begins.
     */
    public boolean isDownloadAction, isWhatsappAction;
    public String pendingFileName;
    /**
     * Built once by PlayerLoader.createPlayer, paused in onPause and released in onDestroy.
     */
    public SimpleExoPlayer player;

    public FloatingActionButton whatsappButton, shareButton, reportButton;

    public FloatingActionsMenu actionsMenu;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public PagerSnapHelper snapHelper;

    public PlayStatusAdapter adapter;

    /**
     * The single view that shows the player. It is moved from page to page rather than created per
     * page.
     */
    public PlayerView playerView;

    public PlayerLoader playerLoader;

    public InterstitialAd interstitialAd;

    /**
     * One queue, kept for the life of the screen, for report requests.
     */
    public RequestQueue requestQueue;

    public int startPosition;

    /**
     * The page in view, -1 until the first layout has put the starting page on screen.
     */
    public int currentPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        // Immersive sticky mode keeps both bars hidden; a swipe from an edge shows them only
        // briefly. FullscreenUiListener reacts when the system changes their visibility.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(new FullscreenUiListener(this, decorView));

        setContentView(R.layout.activity_play_status);

        // Initializes the download library with its database enabled, before the close button or
        // startDownload can call it.
        PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
        builder.setDatabaseEnabled(true);
        PRDownloaderConfig config = builder.build();
        PRDownloader.initialize(getApplicationContext(), config);

        // Loaded up front so it may be ready on the first action tap; each use requests the next.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
        interstitialAd.loadAd();

        requestQueue = Volley.newRequestQueue(this);

        whatsappButton = findViewById(R.id.btnWhatsapp);
        downloadButton = findViewById(R.id.btnDownload);
        shareButton = findViewById(R.id.btnShare);
        reportButton = findViewById(R.id.btnReport);

        actionsMenu = findViewById(R.id.right_labels);

        progressBar = findViewById(R.id.progressBar);

        closeButton = findViewById(R.id.imgClose);

        overlayImage = findViewById(R.id.imgvis);

        playImage = findViewById(R.id.imgPlay);

        // Progress values from the download listeners are read against this maximum of 100.
        progressBar.setMaxValue(100f);

        progressBar.setProgress(0);

        // Cancels the running download, hides its overlay and opens the isDownloading gate again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels by the id that startDownload stored.
                PRDownloader.cancel(downloadRequestId);
                closeButton.setVisibility(View.INVISIBLE);
                overlayImage.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                AppConfig.isDownloading = false;
                // Back to the plain download icon, since the cancelled file is not counted as
                // downloaded.
                downloadButton.setIcon(R.drawable.ic_download);
            }
        });

        playerLoader = new PlayerLoader(this);
        // The player must exist before any page shows, because showPage stops it and play attaches
        // its view.
        playerLoader.createPlayer();

        // Used directly as an index into AppConfig.videoList.
        startPosition = getIntent().getIntExtra(VIDEO_POSITION, 0);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        // A vertical LinearLayoutManager with a PagerSnapHelper makes the list act as a pager:
        // each fling settles with exactly one page snapped into view.
        snapHelper.attachToRecyclerView(recyclerView);

        // The adapter holds the same list object as AppConfig.videoList.
        adapter = new PlayStatusAdapter(this, AppConfig.videoList);
        // The adapter's play button toggles this screen's player through PlayToggle.
        adapter.setClickListener(new PlayToggle(this));
        recyclerView.setAdapter(adapter);
        // Jumps without animation. showPage is not called here because the page view only exists
        // after the next layout, which onScrolled detects.
        recyclerView.scrollToPosition(startPosition);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page counts as shown once the pager has snapped to it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView gives the view the pager settled on, or null when the list has
                    // no children.
                    View pageView = snapHelper.findSnapView(layoutManager);
                    // Settling back on the same page does nothing, so a small drag neither
                    // restarts the video nor counts another view.
                    if (pageView != null && layoutManager.getPosition(pageView) != currentPosition) {
                        showPage(layoutManager.getPosition(pageView));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first layout reports itself as a scroll of (0, 0): the starting page is on
                // screen from then on.
                if (currentPosition == -1 && layoutManager.findViewByPosition(startPosition) != null) {
                    // showPage sets currentPosition, so this branch runs only once.
                    showPage(startPosition);
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are (download, whatsapp): (true, false) downloads, (false, false)
                // shares, and (false, true) shares to the com.whatsapp package.
                startAction(true, false);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(false, false);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(false, true);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();
                // Reports the page in view by its videoId. The actions menu is hidden on ad pages,
                // so this button is not reachable there.
                showReportDialog(PlayStatusActivity.this, AppConfig.videoList.get(currentPosition).videoId);
            }
        });
    }

    /**
     * Download, share or WhatsApp share of the page in view. The video is downloaded first when it
     * is not in "Status Like" yet (DownloadCallback then shares it); with an ad ready, the action
     * waits until the ad is dismissed, otherwise a new ad is requested and the action runs at once.
     */
    public void startAction(final boolean isDownload, final boolean isWhatsapp) {
        // The menu closes on every tap, even one that is refused below.
        actionsMenu.collapse();

        // Only one download runs at a time. A tap during a download shows a toast and nothing
        // else, not even the ad.
        if (AppConfig.isDownloading) {
            AppConfig.showToast(PlayStatusActivity.this, "Please Wait for Download Complete");
            return;
        }

        final VideoItem currentVideo = AppConfig.videoList.get(currentPosition);
        // The name is the last path segment, so videos/clip.mp4 gives clip.mp4. Two URLs ending in
        // the same name map to the same file.
        final String fileName = new File(currentVideo.videoUrl).getName();
        // Ends with a slash and is handed to PRDownloader as the target directory.
        final String downloadPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

        File fileDir = new File(downloadPath);

        // Created here because getDownloadedFileNames lists this folder and needs it to exist.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        isDownloadAction = isDownload;
        isWhatsappAction = isWhatsapp;
        // Stored on the activity so the download callbacks know which action started it.
        pendingFileName = fileName;

        // The gate closes before any ad shows, so a second tap while the ad is up is already
        // refused.
        if (!getDownloadedFileNames().contains(fileName)) {
            AppConfig.isDownloading = true;
        }

        // The action is wrapped so it can run now or after the ad closes. It checks the folder
        // again at run time.
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // A missing file is downloaded whatever the action. Otherwise the action decides:
                // a toast for a download, or a share of the existing file.
                if (!getDownloadedFileNames().contains(fileName)) {
                    startDownload(currentVideo.videoUrl, downloadPath, fileName);
                } else if (isDownload) {
                    AppConfig.showToast(PlayStatusActivity.this, "Video has been already Downloaded");
                } else if (isWhatsapp) {
                    shareToWhatsapp(fileName);
                } else {
                    shareVideo(fileName);
                }
                Log.d(logTag, "VideoUrl : " + currentVideo.videoUrl);
            }
        };

        // With no ad ready, the next one is requested and the action runs at once.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
            action.run();
            return;
        }

        // Set on each tap, replacing the previous listener, so the dismiss callback runs this
        // tap's action.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next ad and undoes what onPause does while the ad covers the
                // screen, then runs the waiting action.
                interstitialAd.loadAd();
                player.setPlayWhenReady(true);
                playImage.setVisibility(View.GONE);
                action.run();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.show();
    }

    /**
     * Makes the page at position the one in view: the header names its video, the player stops,
     * an ad page only hides the actions, a video page counts a view, shows its downloaded state
     * and gets the player.
     */
    public void showPage(int position) {
        // Set first, because the report button and startAction read currentPosition to find this
        // page's video.
        currentPosition = position;
        // Stops the previous page's video before anything else. An ad page leaves the player
        // stopped.
        player.stop();

        VideoItem currentVideo = AppConfig.videoList.get(position);
        // The header names this page's own uploader and title.
        ((TextView) findViewById(R.id.txtTitle)).setText(currentVideo.title);
        ((TextView) findViewById(R.id.txtUserName)).setText(currentVideo.userName);
        Glide.with(this).load(currentVideo.userImage).into((CircleImageView) findViewById(R.id.imgUser));

        // An entry with videoId "ads" is an ad page: no actions, no view count and no player.
        if (currentVideo.videoId.equals("ads")) {

            actionsMenu.setVisibility(View.GONE);
            playImage.setVisibility(View.INVISIBLE);

        } else {
            actionsMenu.setVisibility(View.VISIBLE);
            // A view is counted every time a page becomes the one in view, including on a return
            // to an earlier page.
            AppConfig.sendViewCount(PlayStatusActivity.this, currentVideo.videoId);
            actionsMenu.collapse();
            playImage.setVisibility(View.GONE);

            // The downloaded state is judged by the last path segment of the URL only.
            String fileName = new File(currentVideo.videoUrl).getName();
            String downloadPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

            File fileDir = new File(downloadPath);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // The icon shows whether a file with this name is already in the download folder.
            if (getDownloadedFileNames().contains(fileName)) {
                downloadButton.setIcon(R.drawable.download_done_fab);
            } else {
                downloadButton.setIcon(R.drawable.ic_download);
            }

            // Each page root carries its holder as its tag (PlayStatusAdapter.bindItem).
            PlayStatusAdapter.PlayStatusHolder holder = (PlayStatusAdapter.PlayStatusHolder) layoutManager.findViewByPosition(position).getTag();
            // Moves the player into this page and starts its video from the beginning.
            playerLoader.play(holder, currentVideo);
        }

        Log.e(logTag, "Position  : " + position);
    }

    /**
     * Shows the overlay with progress reset to 0, wires the request callbacks and keeps its id.
     */
    public void startDownload(String url, String path, String name) {
        // Progress resets to 0 and the overlay with its close button shows before the request
        // starts.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        overlayImage.setVisibility(View.VISIBLE);

        DownloadRequestBuilder requestBuilder = PRDownloader.download(url, path, name);
        DownloadRequest downloadRequest = requestBuilder.build();
        // start, pause, cancel and progress callbacks of the download request
        downloadRequest.setOnStartOrResumeListener(new DownloadStartListener(this));
        downloadRequest.setOnPauseListener(new PlayStatusPauseListener(this));
        downloadRequest.setOnCancelListener(new PlayStatusCancelListener(this));
        downloadRequest.setOnProgressListener(new DownloadProgressListener(this));

        // start returns the request id, which is kept so the close button can cancel it.
        // DownloadCallback handles completion.
        downloadRequestId = downloadRequest.start(new DownloadCallback(this));
    }

    public void shareToWhatsapp(String fileName) {

        // The downloaded file is shared as a content URI. The read grant below lets the receiving
        // app open it.
        Uri videoUri = AppConfig.contentUri(this, new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder, fileName));

        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("video/*");
        // Limited to the com.whatsapp package. When that app is absent, startActivity throws and
        // the catch shows a toast.
        waIntent.setPackage("com.whatsapp");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        waIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "- Download : Status Like");
        try {
            startActivity(waIntent);
        } catch (Exception e) {

            Toast.makeText(PlayStatusActivity.this, "WhatsApp Messenger Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareVideo(String fileName) {
        Log.d(logTag, "fileName : " + fileName);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri videoUri = AppConfig.contentUri(this, new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder, fileName));

        sharingIntent.setType("video/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoUri);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + "- Download : Status Like");
        // A chooser lets the user pick any app that accepts video.
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
    }

    /**
     * Report reasons, as the list screens offer them. The dialog is not cancelable, so only
     * Cancel or a report with a selected option closes it; the reason then goes to the email
     * dialog.
     */
    public void showReportDialog(final Context context, final String videoId) {
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the back key or a tap outside cannot close it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        dialog.setContentView(dialogView);
        TextView cancelButton = dialogView.findViewById(R.id.txt_cancel);
        TextView reportButton = dialogView.findViewById(R.id.txt_report);
        final RadioGroup radioGroup = dialogView.findViewById(R.id.rg_report);

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = null;
                // -1 when no option is checked, which is caught before the switch.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = dialogView.findViewById(selectedId);
                if (selectedId == -1) {
                    Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show();
                } else {
                    // Each radio id maps to the reason text sent with the report. An id outside
                    // these cases leaves reason null.
                    switch (radioButton.getId()) {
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

                    // The reason dialog closes before the email dialog opens, so only one is on
                    // screen.
                    dialog.dismiss();
                    showEmailDialog(context, videoId, reason);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Shown only when it is not already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Email dialog for one report. A valid email closes it and sends the report; the page's
     * loading view shows until ReportSentListener hides it.
     */
    public void showEmailDialog(final Context context, final String videoId, final String report) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email, null);
        dialog.setContentView(view);
        TextView cancelButton = view.findViewById(R.id.txt_cancel);
        TextView sendButton = view.findViewById(R.id.txt_report);
        final TextInputEditText emailInput = view.findViewById(R.id.et_email);
        TextInputLayout textInputLayout = view.findViewById(R.id.til_title2);

        SpinKitView spinner = view.findViewById(R.id.progressBar);
        com.github.ybq.android.spinkit.style.Wave spinnerDrawable = new com.github.ybq.android.spinkit.style.Wave();
        spinner.setIndeterminateDrawable(spinnerDrawable);

        textInputLayout.setVisibility(View.VISIBLE);
        // The dialog opens with the email field visible and its spinner hidden.
        spinner.setVisibility(View.INVISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString();
                // Empty gives one error and a malformed address another. Only a valid address
                // closes the dialog and sends.
                if (TextUtils.isEmpty(email)) {
                    emailInput.setError("Email Is Required");
                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    dialog.dismiss();
                    // The loader of the page holding the player, as PlayerLoader.play set it.
                    loadingView.setVisibility(View.VISIBLE);
                    // The request carries the video id, the chosen reason and the typed email.
                    // ReportSentListener handles success and ConnectionErrorDialogListener handles
                    // errors.
                    VideoReportRequest reportRequest = new VideoReportRequest(PlayStatusActivity.this,
                            Request.Method.POST, AppConfig.videoReportUrl,
                            new ReportSentListener(PlayStatusActivity.this),
                            new ConnectionErrorDialogListener(PlayStatusActivity.this),
                            videoId, report, email);
                    requestQueue.add(reportRequest);
                } else {
                    emailInput.setError("Enter Valid Email");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping keeps the position. The play icon shows the page is paused.
        player.setPlayWhenReady(false);
        playImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player. Nothing in this screen rebuilds it.
        player.release();
    }

    /**
     * Returns the names of every entry in the download folder. The folder must exist.
     */
    public final ArrayList<String> getDownloadedFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();

        String folderPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder;
        File folder = new File(folderPath);
        // Lists the folder's entries, files and subfolders alike, by name only.
        File[] list = folder.listFiles();

        for (int i = 0; i < list.length; i++) {
            fileNames.add(list[i].getName());
        }
        return fileNames;
    }

    /**
     * Owns the screen's one player: builds it with a BufferingListener (the loading view shows
     * while it buffers) and moves its view into the page in view.
     */
    public static class PlayerLoader {
        public PlayStatusActivity activity;

        public PlayerLoader(PlayStatusActivity activity) {
            this.activity = activity;
        }

        public void createPlayer() {
            activity.player = new SimpleExoPlayer.Builder(activity).build();
            // BufferingListener receives this loader, so it reaches the activity's current
            // loadingView.
            activity.player.addListener(new BufferingListener(this));
            activity.playerView = new PlayerView(activity);
            // No built-in controls. Taps reach the player through the adapter's play button.
            activity.playerView.setUseController(false);
            activity.playerView.setPlayer(activity.player);
        }

        /**
         * Puts the player's view into the page's video_layout (the page that had it shows its
         * cover again) and plays the page's video from the start.
         */
        public void play(PlayStatusAdapter.PlayStatusHolder holder, VideoItem videoItem) {
            // While attached, the view's parent is the previous page's video_layout, whose own
            // parent holds that page's cover.
            ViewGroup oldLayout = (ViewGroup) activity.playerView.getParent();
            if (oldLayout != null) {
                oldLayout.removeView(activity.playerView);
                ((View) oldLayout.getParent()).findViewById(R.id.cover).setVisibility(View.VISIBLE);
            }
            FrameLayout videoLayout = holder.root.findViewById(R.id.video_layout);
            videoLayout.addView(activity.playerView);
            // The cover is hidden so the video shows on this page.
            holder.cover.setVisibility(View.GONE);
            // The loader follows the player, so buffering and report progress show on the page in
            // view.
            activity.loadingView = holder.loader;

            // The string is the user agent the HTTP source sends. A progressive source streams the
            // single file at the video URL.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoItem.videoUrl)));
            activity.player.setMediaSource(videoSource);
            // prepare loads the new source and playWhenReady starts playback as soon as enough is
            // buffered.
            activity.player.prepare();
            activity.player.setPlayWhenReady(true);

            Log.e(activity.logTag, "Video Path : " + videoItem.videoUrl);
        }
    }

    /**
     * The adapter's click listener: its play button toggles this activity's player.
     */
    public static class PlayToggle implements PlayStatusAdapter.ClickListener {
        public PlayStatusActivity activity;

        public PlayToggle(PlayStatusActivity activity) {
            this.activity = activity;
        }
    }
}

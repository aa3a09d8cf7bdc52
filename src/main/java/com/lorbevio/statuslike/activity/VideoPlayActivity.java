/*
 * Shows a full-screen, vertically paged video feed over the shared AppConfig.videoList and lets
 * the user download, share or send the current video. onCreate sets immersive mode, initialises
 * the downloader and an interstitial ad, builds the pager and wires three action buttons. Each
 * button either shows a loaded interstitial and defers its work to the ad's dismissal, or, when no
 * ad is ready, reloads the ad and acts at once. Downloads go through startDownload, whose
 * listeners receive this activity. closeButton cancels a download through the static downloadId.
 * This class only reads player and playButton; it uses them on page changes, after ad dismissals
 * and in onDestroy.
 */
package com.lorbevio.statuslike.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.utils.CircleProgressBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import app.callback.VideoProgressListener;
import app.callback.VideoPlayCancelListener;
import app.callback.VideoPauseListener;
import app.callback.VideoStartListener;
import app.callback.VideoImmersiveListener;
import app.callback.VideoDownloadCallback;
import app.downloads.ui.ExoPlayFragment;
import app.downloads.ui.NativeAdFragment;
import app.model.VideoItem;
import app.config.AppConfig;
import com.google.android.exoplayer2.SimpleExoPlayer;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over AppConfig.videoList, opened at the intent's "position". Entries whose
 * videoId is "ads" are ad pages; the others get download, share and WhatsApp actions. All three
 * actions share the global AppConfig.isDownloading gate, so only one download runs at a time.
 */
public class VideoPlayActivity extends AppCompatActivity{
    /**
     * Intent extra key for the page to open first; when the extra is absent, getIntExtra falls
     * back to page 0.
     */
    private static final String VIDEO_POSITION = "position";

    /**
     * Cached SDK_INT, checked in onCreate and onWindowFocusChanged so the immersive flags are only
     * applied from KitKat on.
     */
    public int sdkVersion;
    /**
     * Built over the same list object as AppConfig.videoList, so when onPageSelected doubles that
     * list, getCount sees the new size after notifyDataSetChanged.
     */
    public VideoPagerAdapter pagerAdapter;

    public VerticalViewPager viewPager;

    /**
     * Index read from the intent; it picks the first page, the first view count and the initial
     * state of the download icon.
     */
    public int startPosition;

    public String logTag = VideoPlayActivity.class.getSimpleName();

    /**
     * One interstitial shared by all three buttons. Each click calls setAdListener again, so a
     * dismissal runs the action of the button clicked last.
     */
    public InterstitialAd interstitialAd;

    public CircleProgressBar progressBar;

    public FloatingActionButton whatsappButton,downloadButton,shareButton;

    /**
     * Id returned by the most recent downloadRequest.start. Because it is static, every instance
     * of the activity shares it, and it stays 0 until a download has started.
     */
    public static int downloadId;

    public String currentFileName;

    /**
     * Set to true only by the download button; the share and WhatsApp paths reset it to false, so
     * it records whether the download button began the current request.
     */
    public boolean downloadRequested;

    /**
     * True only on the WhatsApp path, false on the other two buttons' paths.
     */
    public boolean whatsappShareRequested;

    public FloatingActionsMenu actionsMenu;

    public ImageView closeButton,overlayImage;

    public SimpleExoPlayer player;

    public ImageView playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar at the window level, before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sdkVersion=Build.VERSION.SDK_INT;
        if(sdkVersion >=Build.VERSION_CODES.KITKAT){
            // Sticky immersive mode lets a swipe show the bars briefly, after which they hide
            // again without the app resetting the flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


            final View decorView = getWindow().getDecorView();

            decorView.setOnSystemUiVisibilityChangeListener(new VideoImmersiveListener(this,decorView));
        }

        setContentView(R.layout.activity_play_video);

        // Turns off StrictMode thread checks, so the disk work in these handlers (mkdirs,
        // listFiles) runs on the main thread without StrictMode penalties.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
        PRDownloader.initialize(getApplicationContext(), config);

        // Builds a second configuration with the downloader's database turned on, which keeps
        // download state stored so a paused download can resume.
        PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
        builder.setDatabaseEnabled(true);
        PRDownloaderConfig configs = builder.build();
        PRDownloader.initialize(getApplicationContext(), configs);

        // The placement id comes from a string resource. Loading starts here so that an ad may
        // already be ready at the first button click.
        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.facebookInterstitialAd));
        interstitialAd.loadAd();


        whatsappButton= findViewById(R.id.btnWhatsapp);
        downloadButton= findViewById(R.id.btnDownload);
        shareButton= findViewById(R.id.btnShare);

        actionsMenu= findViewById(R.id.right_labels);

        progressBar= findViewById(R.id.progressBar);

        closeButton= findViewById(R.id.imgClose);

        overlayImage=findViewById(R.id.imgvis);

        // Progress runs from 0 to 100, and it starts empty.
        progressBar.setMaxValue(100f);

        progressBar.setProgress(0);

        // Hides the download overlay, restores the download icon and clears AppConfig.isDownloading
        // so the buttons accept a new request again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels by the last stored id; if no download has started, downloadId is still
                // 0.
                PRDownloader.cancel(downloadId);
                closeButton.setVisibility(View.INVISIBLE);
                overlayImage.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                AppConfig.isDownloading=false;
                downloadButton.setIcon(R.drawable.ic_download);
            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        // Page index from the intent; this code does not check it against the list size.
        startPosition=getIntent().getIntExtra(VIDEO_POSITION,0);
        getIntent().getStringExtra("catId");

        // AppConfig.playingPosition follows the current page index, here and on each page change.
        AppConfig.playingPosition=startPosition;

        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), AppConfig.videoList);

        viewPager.setAdapter(pagerAdapter);
        // The page listener is registered only below, so this first selection does not run
        // onPageSelected; for that reason the first view count is sent separately on the next
        // line.
        viewPager.setCurrentItem(startPosition, true);

        AppConfig.sendViewCount(this,AppConfig.videoList.get(startPosition).videoId);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Runs before the new page sets anything up, so the player stopped here belongs to
                // the page being left.
                player.stop();

                // Ad entries carry the videoId "ads". The action menu is hidden for them because
                // there is no video to save or share.
                if(AppConfig.videoList.get(position).videoId.equals("ads")){

                    actionsMenu.setVisibility(View.GONE);
                    playButton.setVisibility(View.INVISIBLE);
                    AppConfig.playingPosition=position;

                }else {
                    actionsMenu.setVisibility(View.VISIBLE);
                    AppConfig.sendViewCount(VideoPlayActivity.this,AppConfig.videoList.get(position).videoId);
                    actionsMenu.collapse();
                    playButton.setVisibility(View.INVISIBLE);
                    AppConfig.playingPosition=position;
                    // The page was built while another one was current, so its player is set up again now.
                    ((ExoPlayFragment) pagerAdapter.instantiateItem(viewPager, position)).onHiddenChanged(false);

                    VideoItem currentVideo = AppConfig.videoList.get(position);

                    // The stored file name is the last path segment of videoUrl, for example
                    // "a/b/clip.mp4" gives "clip.mp4". Downloads are saved and matched under this
                    // name.
                    String fileName = new File(currentVideo.videoUrl).getName();
                    // The folder under external storage where downloads go; the trailing "/" lets
                    // the file name be appended directly.
                    String downloadPath=Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

                    File fileDir = new File(downloadPath);

                    // The folder has to exist before getDownloadedFileNames lists it.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // The icon shows whether a file with this name already exists in the folder,
                    // whichever button saved it.
                    if(getDownloadedFileNames().contains(fileName)){
                        downloadButton.setIcon(R.drawable.download_done_fab);
                    }else {
                        downloadButton.setIcon(R.drawable.ic_download);
                    }
                }

                // On reaching the last page (unless AppConfig.openedFromNotification), the list is appended
                // to itself so paging can go on. For example, 10 items become 20, with items 10–19
                // repeating 0–9. Reaching the new end doubles it again, to 40.
                if (position == AppConfig.videoList.size() - 1) {
                    Log.d(logTag,"Position : "+position);

                    if (!AppConfig.openedFromNotification) {
                        Log.e(logTag,"Position  : "+AppConfig.openedFromNotification);
                        // ArrayList.addAll copies the argument to an array before appending, so
                        // adding the list to itself doubles it. The new entries point to the same
                        // VideoItem objects.
                        AppConfig.videoList.addAll(AppConfig.videoList);
                        // Without this call the adapter keeps its old count and the new pages are
                        // not reachable.
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        Log.e(logTag,"Position  : "+AppConfig.openedFromNotification);
                    }
                }

                Log.e(logTag,"Position  : "+position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the icon for the first page here, since onPageSelected did not run for it.
        VideoItem currentVideo = AppConfig.videoList.get(startPosition);

        String fileName = new File(currentVideo.videoUrl).getName();
        String downloadPath=Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

        File fileDir = new File(downloadPath);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // The icon is only switched to the done state; otherwise the icon from the layout stays.
        if(getDownloadedFileNames().contains(fileName)){
            downloadButton.setIcon(R.drawable.download_done_fab);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();

                // The page is read when the button is clicked, so the action applies to whatever
                // video is showing at that moment.
                int itemPosition=viewPager.getCurrentItem();


                // While a download runs, all three buttons are refused with a toast instead of
                // starting a second request.
                if (!AppConfig.isDownloading) {

                    downloadRequested=true;

                    VideoItem currentVideo = AppConfig.videoList.get(itemPosition);

                    String fileName = new File(currentVideo.videoUrl).getName();
                    String downloadPath=Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";
                    // VideoDownloadCallback media-scans this path once the download is saved.
                    currentFileName=downloadPath+fileName;

                    File fileDir = new File(downloadPath);

                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // When an ad is ready it is shown and the download waits for
                    // onInterstitialDismissed; otherwise the ad is reloaded for the next click and
                    // the download starts at once.
                    if(interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                    }else {
                        interstitialAd.loadAd();
                        // The gate is raised only when a real download will start, so a file
                        // already on disk does not lock the buttons.
                        if (!getDownloadedFileNames().contains(fileName)) {
                            AppConfig.isDownloading = true;
                        }

                        if (!getDownloadedFileNames().contains(fileName)) {
                            startDownload(currentVideo.videoUrl, downloadPath, fileName);
                        } else {
                            AppConfig.showToast(VideoPlayActivity.this,"Video has been already Downloaded");
                        }

                        Log.d(logTag, "VideoUrl : " + currentVideo.videoUrl);
                    }

                    // The listener is attached right after show(), before the user can close the
                    // ad, and it replaces any listener set by an earlier click.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Starts loading the next ad, then resumes the current video, which
                            // the ad interrupted.
                            interstitialAd.loadAd();
                            player.setPlayWhenReady(true);
                            // The folder is listed again on dismissal because the file may have
                            // appeared while the ad was on screen.
                            if (!getDownloadedFileNames().contains(fileName)) {
                                AppConfig.isDownloading = true;
                            }

                            if (!getDownloadedFileNames().contains(fileName)) {
                                startDownload(currentVideo.videoUrl, downloadPath, fileName);
                            } else {
                                AppConfig.showToast(VideoPlayActivity.this,"Video has been already Downloaded");
                            }

                            Log.d(logTag, "VideoUrl : " + currentVideo.videoUrl);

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
                }else {
                    AppConfig.showToast(VideoPlayActivity.this,"Please Wait for Download Complete");
                }


            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();

                int itemPosition=viewPager.getCurrentItem();

                // Same gate as the download button, shared through AppConfig.isDownloading.
                if(!AppConfig.isDownloading){

                    VideoItem currentVideo = AppConfig.videoList.get(itemPosition);

                    final String fileName = new File(currentVideo.videoUrl).getName();

                    currentFileName=fileName;
                    final String downloadPath=Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

                    File fileDir = new File(downloadPath);

                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // Unlike the download button, this path raises the gate before the ad
                    // decision, so the other buttons are refused while the ad is showing.
                    if(!getDownloadedFileNames().contains(fileName)){
                        AppConfig.isDownloading=true;
                    }

                    if(interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                    }else {
                        interstitialAd.loadAd();
                        // Both flags are cleared, which marks this request as a plain share rather
                        // than a download or a WhatsApp send.
                        downloadRequested=false;
                        whatsappShareRequested=false;
                        if(!getDownloadedFileNames().contains(fileName)){
                            startDownload(currentVideo.videoUrl,downloadPath,fileName);
                        }else {
                            // The file is already on disk, so it is shared at once without
                            // downloading.
                            shareVideo(fileName);
                        }
                    }

                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            player.setPlayWhenReady(true);
                            downloadRequested=false;
                            whatsappShareRequested=false;
                            if(!getDownloadedFileNames().contains(fileName)){
                                startDownload(currentVideo.videoUrl,downloadPath,fileName);
                            }else {
                                shareVideo(fileName);
                            }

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


                }else {
                    AppConfig.showToast(VideoPlayActivity.this,"Please Wait for Download Complete");
                }

            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();

                int itemPosition=viewPager.getCurrentItem();

                if(!AppConfig.isDownloading){

                    VideoItem currentVideo = AppConfig.videoList.get(itemPosition);

                    final String fileName = new File(currentVideo.videoUrl).getName();

                    // currentFileName is a bare name here and in share; the download button stores the full path.
                    currentFileName=fileName;
                    final String downloadPath=Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/";

                    File fileDir = new File(downloadPath);

                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // As in share, the gate goes up before the ad is shown whenever the file is
                    // missing.
                    if(!getDownloadedFileNames().contains(fileName)){
                        AppConfig.isDownloading=true;
                    }

                    if(interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                    }else {
                        interstitialAd.loadAd();
                        downloadRequested=false;
                        // Marks this request as a WhatsApp send, unlike the other two buttons.
                        whatsappShareRequested=true;
                        if(!getDownloadedFileNames().contains(fileName)){
                            startDownload(currentVideo.videoUrl,downloadPath,fileName);
                        }else {
                            // The file is already downloaded, so it is sent straight to WhatsApp.
                            shareToWhatsapp(fileName);
                        }
                    }

                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            player.setPlayWhenReady(true);
                            downloadRequested=false;
                            whatsappShareRequested=true;
                            if(!getDownloadedFileNames().contains(fileName)){
                                startDownload(currentVideo.videoUrl,downloadPath,fileName);
                            }else {
                                shareToWhatsapp(fileName);
                            }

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

                }else {
                    AppConfig.showToast(VideoPlayActivity.this, "Please Wait for Download Complete");
                }
            }
        });

        // A static host that each onCreate replaces, so the fragments talk to the most recently
        // created activity.
        ExoPlayFragment.activityHost= new VideoPlayCallback(this);

    }

    /**
     * Creates each page fragment on demand. Being a FragmentStatePagerAdapter, it can destroy
     * pages that leave the screen and rebuild them later from saved state.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<VideoItem> items;

        @Override
        public Fragment getItem(int position){

            // Reads AppConfig.videoList rather than items; both refer to the same list object, so
            // the result is the same.
            if(AppConfig.videoList.get(position).videoId.equals("ads")){

                return new NativeAdFragment();

            }else {

                Fragment exoFrag = new ExoPlayFragment();

                Bundle bundle = new Bundle();
                // Each video fragment receives its list index under the key "param1".
                bundle.putInt("param1", position);
                exoFrag.setArguments(bundle);

                return exoFrag;
            }
        }

        public VideoPagerAdapter(FragmentManager fm, ArrayList<VideoItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }


    }

    /**
     * Host that ExoPlayFragment.activityHost holds. Through it the current page hands its player
     * and play button to the activity, moves the pager on when playback ends and finishes on back.
     */
    public static class VideoPlayCallback implements ExoPlayFragment.VideoPlayHost {

        /**
         * Activity handed in at construction; the host's callbacks act on it.
         */
        public VideoPlayActivity activity;

        public VideoPlayCallback(VideoPlayActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Resets the progress bar and shows the overlay, then starts a download of url into the folder
     * path under the given name. Its four listeners and the completion callback all receive this
     * activity. The id returned by start() is stored so closeButton can cancel it.
     */
    public void startDownload(String url,String path,String name){
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        overlayImage.setVisibility(View.VISIBLE);

        // PRDownloader takes the folder and the file name separately, and the saved file is path
        // joined with name.
        DownloadRequestBuilder requestBuilder = PRDownloader.download(url,path,name);
        DownloadRequest downloadRequest = requestBuilder.build();
        // start, pause, cancel and progress callbacks of the download request
        downloadRequest.setOnStartOrResumeListener(new VideoStartListener(this));
        downloadRequest.setOnPauseListener(new VideoPauseListener(this));
        downloadRequest.setOnCancelListener(new VideoPlayCancelListener(this));
        downloadRequest.setOnProgressListener(new VideoProgressListener(this));

        downloadId=downloadRequest.start(new VideoDownloadCallback(this));
    }

    /**
     * Shares a file in the download folder through the system chooser. The file is turned into a
     * content Uri by AppConfig.contentUri, and a read grant is added so the receiving app can open
     * it. fileName must be a bare name, not a path.
     */
    public void shareVideo(String fileName){
        Log.d(logTag,"fileName : "+fileName);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri videoUri = AppConfig.contentUri(this, new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder, fileName));

        sharingIntent.setType("video/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoUri);
        // Adds a fixed promotional line as text alongside the video.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"\n"+"- Download : Status Like");
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
    }

    /**
     * Sends a downloaded file directly to WhatsApp by restricting the intent to that package,
     * skipping the chooser.
     */
    public void shareToWhatsapp(String fileName){

        Uri videoUri = AppConfig.contentUri(this, new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder, fileName));

        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("video/*");
        waIntent.setPackage("com.whatsapp");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        waIntent.putExtra(Intent.EXTRA_TEXT,"\n"+"- Download : Status Like");
        // If WhatsApp is not installed, startActivity throws because no activity matches; the
        // exception is caught and a toast is shown instead.
        try {
            startActivity(waIntent);
        } catch (Exception e) {

            Toast.makeText(VideoPlayActivity.this,"WhatsApp Messenger Not Found",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player taken from the current page when the activity is destroyed.
        player.release();
    }

    @Override
    public void onWindowFocusChanged(boolean _hasFocus) {
        super.onWindowFocusChanged(_hasFocus);
        // Reapplies the immersive flags each time the window regains focus, for example after the
        // interstitial or the share chooser closes.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT && _hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Returns the names of every entry in the download folder, in no fixed order. The folder must
     * exist. Each call reads the disk again, and contains() on the result is a linear scan.
     */
    public final ArrayList<String> getDownloadedFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();

        // The same folder as the download path built in onCreate, without the trailing separator.
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder;
        File folder = new File(folderPath);
        File[] list = folder.listFiles();

        // Only names are collected, so subfolders count as well, and matching against a video is
        // by exact file name.
        for (int i = 0; i < list.length; i++) {
            fileNames.add(list[i].getName());
        }
        return fileNames;
    }

}

/*
 * Shows one entry of AppConfig.videoList on a paged ExoPlayer screen. If the download folder holds
 * a file with the same name, it plays that local file; otherwise it streams the entry's URL.
 * initPlayer builds the player and picks the source. Only for the page whose index equals
 * AppConfig.playingPosition does it add a state listener and hand the player and play button to
 * the host activity; other pages are left paused. The lifecycle methods share the player field:
 * onPause pauses it, onStop releases and nulls it, and onCreateView, onStart and onHiddenChanged
 * build it again. onCreateView and onStart skip entries whose videoId is "ads".
 */
package app.downloads.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.VideoPlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayFragment extends Fragment {

    /**
     * One meter shared by every instance, passed only to the first player that initPlayer builds.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER =new DefaultBandwidthMeter();

    public String tag = ExoPlayFragment.class.getSimpleName();
    /**
     * Static, so all pages share one host; initPlayer casts it to
     * VideoPlayActivity.VideoPlayCallback to reach the activity, so it must hold that type before
     * a current page or a back tap needs it.
     */
    public static VideoPlayHost activityHost;
    public SpinKitView loadingView ;
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_VIDEO_INDEX = "param1";

    /**
     * Index into AppConfig.videoList, read in onCreate; it stays 0 when no arguments were given,
     * and it is compared with AppConfig.playingPosition to pick the page that plays.
     */
    public int videoIndex;


    public PlayerView playerView;
    /**
     * Null until initPlayer runs and again after onStop; onCreateView and onStart skip building it
     * for "ads" entries.
     */
    public SimpleExoPlayer player;
    public RelativeLayout controlsLayout;
    public ImageView backButton;
    public ImageView playButton;
    public ImageView thumbView;



    public ExoPlayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoIndex =  getArguments().getInt(ARG_VIDEO_INDEX);
        }
    }

    /**
     * Empty marker type; the stored host is cast to VideoPlayActivity.VideoPlayCallback rather
     * than used through this interface.
     */
    public interface VideoPlayHost{

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on hiding as well as on showing: any existing player is released and initPlayer
        // builds a new one, so the playingPosition check is made again each time.
        View v = getView();
        if(v!=null){
            if (player != null) {
                player.release();
            }
            initPlayer(v);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_play, container, false);

        // An "ads" entry returns the bare layout, with no player and no click listeners.
        if(!AppConfig.videoList.get(videoIndex).videoId.equals("ads")) {
            initPlayer(view);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player and its media, so playback can resume; only onStop frees it.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releasing frees the player's resources, and setting the field to null is what lets
        // onStart tell that a rebuild is needed.
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop released the player, so a page that comes back builds it again.
        if (player == null && getView() != null && !AppConfig.videoList.get(videoIndex).videoId.equals("ads")) {
            initPlayer(getView());
        }
    }

    /**
     * Called from onCreateView, onStart and onHiddenChanged; where a player already exists the
     * caller releases it first, because this method overwrites the field.
     */
    public void initPlayer(final View view){
        loadingView = view.findViewById(R.id.loading);
        Wave spinner = new Wave();
        loadingView.setIndeterminateDrawable(spinner);


        playerView = view.findViewById(R.id.videoView);

        controlsLayout = view.findViewById(R.id.relative);
        backButton = view.findViewById(R.id.imgBack);
        playButton = view.findViewById(R.id.imgPlay);

        thumbView = view.findViewById(R.id.imgThumb);

        DefaultBandwidthMeter bandwidthMeter = BANDWIDTH_METER;
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();


        // 1. Create a default TrackSelector
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(getContext());
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();


        // On the remote path this is the player that is used; on the local path it is released and
        // replaced straight away below.
        player =
                new SimpleExoPlayer.Builder(getContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();


        List<String> list = new ArrayList<String>();

        String path = Environment.getExternalStorageDirectory()+ File.separator+ AppConfig.downloadFolder; //dowmload folder

        File f = new File(path);
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the remote path is taken.
        File files[] = f.listFiles();

        if (files != null) {
            for(int i=0; i < files.length; i++){
                list.add(files[i].getName());
            }
        }
        // The local copy is matched by file name alone: a videoUrl ending in /clip.mp4 plays the
        // local file clip.mp4 if the folder holds one.
        if(list.contains(new File(AppConfig.videoList.get(videoIndex).videoUrl).getName())) {

            String videoUrl = Environment.getExternalStorageDirectory()+ File.separator+ AppConfig.downloadFolder+"/"+new File(AppConfig.videoList.get(videoIndex).videoUrl).getName();

            player.release();
            // The replacement player uses a track selector built from the context and no shared
            // bandwidth meter.
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(new DefaultTrackSelector(getContext())).setLoadControl(new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(true); // initial (auto) play set as true
            // This is the MediaSource representing the media to be played.

            Uri contentUri = Uri.parse(videoUrl);


// Produces DataSource instances through which media data is loaded.
            DataSpec dataSpec =new DataSpec(contentUri, 0L, 0L, -1L, null, 0);
            // The file source is opened here, before the media source exists; an open failure is
            // only printed, and the factory below returns this same instance on every call.
            final FileDataSource extractor = new FileDataSource();
            try {
                extractor.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            DataSource.Factory dataSourceFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return extractor;
                }
            };

            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory,
                            new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(extractor.getUri()));

            // prepare starts loading the local file even on pages that are then paused below.
            player.setMediaSource(videoSource);
            player.prepare();


            // The thumbnail comes from the local file path itself, not from videoThumbnail.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(videoUrl);
            requestBuilder.thumbnail(0.3f);
            requestBuilder.into(thumbView);

            // A local page that is not current keeps its prepared media but stays paused, is not
            // handed to the activity and gets no state listener.
            if (AppConfig.playingPosition != videoIndex){
                player.setPlayWhenReady(false);
                player.getPlaybackState();
                Log.e(tag, "isPlaying  : false");
                // stop player when not in viewpoint
            } else {
                // The current page exposes its player and play button to the host activity through
                // these fields.
                VideoPlayActivity activity = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity;
                activity.player = player;
                activity.playButton = playButton;

                Player.EventListener playerEventListener = new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 3 = ready, 2 = buffering, 4 = ended
                        if (playWhenReady && playbackState == 3) {
                            Log.d("MainActivity","playing...");
                            // Ready hides the spinner and the thumbnail; buffering shows the
                            // spinner again, but the thumbnail stays hidden once it is gone.
                            loadingView.setVisibility(View.GONE);
                            thumbView.setVisibility(View.GONE);
                        } else if (playWhenReady && playbackState == 2) {
                            Log.d("MainActivity","Buffering...");
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("MainActivity","other...");
                        }
                        // Ending the video moves the pager one page forward, for example from page
                        // 2 to page 3.
                        if(playbackState == 4){
                            Log.d("MainActivity","End...");
                            VerticalViewPager viewPager = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity.viewPager;
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        }
                    }
                };
                player.addListener(playerEventListener);
            }
        } else {






            // On the remote path a non-current page gets no media source at all. Media is attached
            // only when initPlayer runs again while this index equals playingPosition.
            if (AppConfig.playingPosition != videoIndex){
                player.setPlayWhenReady(false);
                player.getPlaybackState();
                Log.e(tag, "isPlaying  : false");
                // stop player when not in viewpoint
            } else {
                // Only the current remote page gets a media source; it is attached to the view and
                // set to play once prepared.
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);

                // This is the MediaSource representing the media to be played.

                Uri contentUri = Uri.parse(AppConfig.videoList.get(videoIndex).videoUrl);

// Produces DataSource instances through which media data is loaded.
                DefaultHttpDataSourceFactory dataSourceFactory =
                        new DefaultHttpDataSourceFactory("exoplayer-codelab");

// This provides extractors for media containers.
                DefaultExtractorsFactory extractorsFactory =
                        new DefaultExtractorsFactory();

                // 1024*1024 means 1,048,576 bytes are loaded between checks of whether loading
                // should continue.
                ProgressiveMediaSource videoSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                                .setContinueLoadingCheckIntervalBytes(1024*1024).createMediaSource(MediaItem.fromUri(contentUri));


                DefaultHttpDataSourceFactory dataSourceFactory2 =
                        new DefaultHttpDataSourceFactory("exoplayer-codelab");

// This provides extractors for media containers.
                DefaultExtractorsFactory extractorsFactory2 =
                        new DefaultExtractorsFactory();

                ProgressiveMediaSource videoSource2 =
                        new ProgressiveMediaSource.Factory(dataSourceFactory2, extractorsFactory2)
                                .setContinueLoadingCheckIntervalBytes(1024*1024).createMediaSource(MediaItem.fromUri(contentUri));


                final ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource(videoSource2, videoSource);
                // Passing true resets the playback position to the start of the new source.
                player.setMediaSource(mediaSource,true);
                player.prepare();




                // Here the thumbnail comes from the entry's videoThumbnail, not from the video
                // file.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(AppConfig.videoList.get(videoIndex).videoThumbnail);
                requestBuilder.thumbnail(0.3f);
                requestBuilder.into(thumbView);

                Log.e(tag,"Video Path : "+AppConfig.videoList.get(videoIndex).videoUrl);

                VideoPlayActivity activity = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity;
                activity.player = player;
                activity.playButton = playButton;

                // This listener reacts only to playWhenReady together with the ready or buffering
                // state; an ended video does not move the pager on this path.
                Player.EventListener playerEventListener = new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 3 = ready, 2 = buffering
                        if (playWhenReady && playbackState == 3) {
                            Log.d("MainActivity","playing...");
                            loadingView.setVisibility(View.GONE);
                            thumbView.setVisibility(View.GONE);
                        } else if (playWhenReady && playbackState == 2) {
                            Log.d("MainActivity","Buffering...");
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("MainActivity","other...");
                        }
                    }
                };
                player.addListener(playerEventListener);
            }
        }

        Log.e(tag, "Position  : "+videoIndex);

        // The tap reads playWhenReady, so a buffering video counts as playing; the play icon shows
        // only while paused.
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        // Back closes the host activity, reached through the static activityHost.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoPlayActivity.VideoPlayCallback) activityHost).activity.finish();
            }
        });
    }
}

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
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one entry of AppConfig.videoList. It uses the download folder when a file with the same
 * name is there, and the entry's videoUrl otherwise.
 */
public class ExoPlayFragment extends Fragment {

    /**
     * Static, so one instance is shared by every fragment and every player built here.
     */
    public static final d.k.b.a.p0.k_2 BANDWIDTH_METER =new d.k.b.a.p0.k_2();

    public String tag = ExoPlayFragment.class.getSimpleName();
    /**
     * Static host shared by all instances. It is cast to VideoPlayActivity.VideoPlayCallback when
     * this page is current, when playback ends and on back.
     */
    public static VideoPlayHost activityHost;
    public SpinKitView loadingView ;
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";

    public int videoIndex;


    public PlayerView playerView;
    public d.k.b.a.d0 player;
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
            videoIndex =  getArguments().getInt(ARG_PARAM1);
        }
    }

    public interface VideoPlayHost{

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View v = getView();
        if(v!=null){
            // Unlike onCreateView, this does not check for the "ads" type. Each call assigns a
            // newly built object to player.
            initPlayer(v);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_play, container, false);

        // Entries of type "ads" get no player and no listeners. The player field stays null, so
        // onPause and onStop skip it.
        if(!AppConfig.videoList.get(videoIndex).type.equals("ads")) {
            initPlayer(view);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the entry was "ads" or initPlayer has not run yet.
        if (player != null) {
            player.b_4.a(false);
            player.l();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same null case as in onPause.
        if(player != null) {
            player.b_4.stop();
            player.a();
        }
    }

    public void initPlayer(final View view){
        loadingView = view.findViewById(R.id.loading);
        d.j.a.a.a.g.o spinner = new d.j.a.a.a.g.o();
        loadingView.setIndeterminateDrawable(spinner);


        playerView = view.findViewById(R.id.videoView);

        controlsLayout = view.findViewById(R.id.relative);
        backButton = view.findViewById(R.id.imgBack);
        playButton = view.findViewById(R.id.imgPlay);

        thumbView = view.findViewById(R.id.imgThumb);

        d.k.b.a.p0.k_2 bandwidthMeter = BANDWIDTH_METER;
        d.k.b.a.n0.a_2.a_3 trackSelectionFactory =
                new d.k.b.a.n0.a_2.a_3(bandwidthMeter);


        // 1. Create a default TrackSelector
        d.k.b.a.g_2 renderersFactory =
                new d.k.b.a.g_2(l());
        d.k.b.a.n0.c_2 trackSelector =
                new d.k.b.a.n0.c_2(trackSelectionFactory);
        d.k.b.a.e_2 loadControl = new d.k.b.a.e_2();


        // Kept only on the remote path. The local-file branch assigns a new player in its place.
        player =
                new d.k.b.a.d0(renderersFactory, trackSelector, loadControl);


        List<String> list = new ArrayList<String>();

        String path = Environment.getExternalStorageDirectory()+ File.separator+ AppConfig.likeStatusLabel; //dowmload folder

        File f = new File(path);
        File files[] = f.listFiles();

        // listFiles returns null when the folder is missing or unreadable. The list then stays
        // empty and the remote branch is taken.
        if (files != null) {
            for(int i=0; i < files.length; i++){
                list.add(files[i].getName());
            }
        }
        // Matching is by file name only. For example, a videoUrl ending in "/clip.mp4" matches any
        // local "clip.mp4", whatever its content.
        if(list.contains(new File(AppConfig.videoList.get(videoIndex).videoUrl).getName())) {

            String videoUrl = Environment.getExternalStorageDirectory()+ File.separator+ AppConfig.likeStatusLabel+"/"+new File(AppConfig.videoList.get(videoIndex).videoUrl).getName();

            player = b.v.w.a(l(), new d.k.b.a.n0.c_2(null), new d.k.b.a.e_2());
            playerView.setPlayer(player);
            player.b_4.a(true); // initial (auto) play set as true
            // This is the MediaSource representing the media to be played.

            Uri contentUri = Uri.parse(videoUrl);


// Produces DataSource instances through which media data is loaded.
            d.k.b.a.p0.i_2 dataSpec =new d.k.b.a.p0.i_2(contentUri, 0L, 0L, -1L, null, 0);
            final d.k.b.a.p0.p extractor = new d.k.b.a.p0.p(null);
            // On failure the exception is only printed, and the source below is still built from
            // this same object.
            try {
                extractor.a(dataSpec);
            } catch (d.k.b.a.p0.p.a_2 e) {
                e.printStackTrace();
            }

            // Every request gets the same extractor instance, not a new one.
            d.k.b.a.p0.g_2.a_2 dataSourceFactory = new d.k.b.a.p0.g_2.a_2() {
                @Override
                public d.k.b.a.p0.g_2 a() {
                    return extractor;
                }
            };

            d.k.b.a.l0.h_2 videoSource =
                    new d.k.b.a.l0.h_2(extractor.c, dataSourceFactory,
                            new d.k.b.a.i0.c_2(), null, null);

            player.b_4.a(videoSource);


            // The thumbnail comes from the local file path itself, not from thumbUrl.
            d.c.a.j_2<Drawable> requestBuilder = d.c.a.c_2.a(h()).a(videoUrl);
            requestBuilder.a(0.3f);
            requestBuilder.a(thumbView);

            // Pages other than the current one are prepared and then held. Only the current page
            // registers with the activity and listens for state.
            if (AppConfig.requestCount != videoIndex){
                player.b_4.a(false);
                player.l();
                Log.e(tag, "isPlaying  : false");
                // stop player when not in viewpoint
            } else {
                // The activity keeps only one player and playButton, so the page that became
                // current most recently overwrites them.
                VideoPlayActivity activity = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity;
                activity.player = player;
                activity.playButton = playButton;

                d.k.b.a.y.a_2 playerEventListener = new d.k.b.a.y.a_2() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 3 = ready, 2 = buffering, 4 = ended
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
                        // When playback ends, the activity's pager moves one page forward, so the
                        // next index becomes current.
                        if(playbackState == 4){
                            Log.d("MainActivity","End...");
                            c.a.a.a_2 viewPager = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity.viewPager;
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        }
                    }
                };
                player.b_4.a(playerEventListener);
            }
        } else {






            // On the remote path a non-current page gets no media source at all. Media is attached
            // only when initPlayer runs again while this index equals requestCount.
            if (AppConfig.requestCount != videoIndex){
                player.b_4.a(false);
                player.l();
                Log.e(tag, "isPlaying  : false");
                // stop player when not in viewpoint
            } else {
                playerView.setPlayer(player);
                player.b_4.a(true);

                // This is the MediaSource representing the media to be played.

                Uri contentUri = Uri.parse(AppConfig.videoList.get(videoIndex).videoUrl);

// Produces DataSource instances through which media data is loaded.
                d.k.b.a.p0.o dataSourceFactory =
                        new d.k.b.a.p0.o("exoplayer-codelab");

// This provides extractors for media containers.
                d.k.b.a.i0.c_2 extractorsFactory =
                        new d.k.b.a.i0.c_2();

                // The last argument is 1024*1024 = 1,048,576.
                d.k.b.a.l0.h_2 videoSource =
                        new d.k.b.a.l0.h_2(contentUri, dataSourceFactory, extractorsFactory, -1,
                                null, null, null,1024*1024);


                d.k.b.a.p0.o dataSourceFactory2 =
                        new d.k.b.a.p0.o("exoplayer-codelab");

// This provides extractors for media containers.
                d.k.b.a.i0.c_2 extractorsFactory2 =
                        new d.k.b.a.i0.c_2();

                // A second source built from the same URI with its own factories. Both are passed
                // together below.
                d.k.b.a.l0.h_2 videoSource2 =
                        new d.k.b.a.l0.h_2(contentUri, dataSourceFactory2, extractorsFactory2, -1,
                                null, null, null,1024*1024);


                final d.k.b.a.l0.e_2 mediaSource = new d.k.b.a.l0.e_2(videoSource2, videoSource);
                player.b_4.a(mediaSource,true,false);




                d.c.a.j_2<Drawable> requestBuilder = d.c.a.c_2.a(h()).a(AppConfig.videoList.get(videoIndex).thumbUrl);
                requestBuilder.a(0.3f);
                requestBuilder.a(thumbView);

                Log.e(tag,"Video Path : "+AppConfig.videoList.get(videoIndex).videoUrl);

                VideoPlayActivity activity = ((VideoPlayActivity.VideoPlayCallback) activityHost).activity;
                activity.player = player;
                activity.playButton = playButton;

                d.k.b.a.y.a_2 playerEventListener = new d.k.b.a.y.a_2() {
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
                player.b_4.a(playerEventListener);
            }
        }

        Log.e(tag, "Position  : "+videoIndex);

        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is not null-checked here because this listener is set only inside
                // initPlayer, after player has been assigned.
                if(player.i()) {
                    player.b_4.a(false);
                    player.l();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    player.b_4.a(true);
                    player.l();
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        // Back finishes the host activity rather than popping this fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoPlayActivity.VideoPlayCallback) activityHost).activity.finish();
            }
        });
    }
}

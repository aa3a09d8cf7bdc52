/*
 * Plays one status video from a fixed folder under external storage on a paged screen, using a
 * plain VideoView. onCreate reads the page index from the arguments. onCreateView inflates the
 * layout and calls initViews, which binds the views, builds the file path from
 * AppConfig.mediaFileNames, and starts or stops playback by comparing the index with
 * AppConfig.playingPosition. onHiddenChanged calls initViews again when the page is shown. A tap
 * on the controls toggles pause and the play icon, and back closes the host activity reached
 * through the static host.
 */
package app.downloads.ui;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.DownlodedPlayActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;

public class WhatsAppPlayFragment extends Fragment {

    public String tag = WhatsAppPlayFragment.class.getSimpleName();
    /**
     * Static, so all pages share one host; the back button casts it to
     * DownlodedPlayActivity.WhatsAppPlayCallback.
     */
    public static WhatsAppPlayHost host;
    public SpinKitView loadingView ;
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_VIDEO_INDEX = "param1";

    /**
     * Page index from the arguments, 0 if none; it picks the file name and is compared with
     * AppConfig.playingPosition.
     */
    public int videoIndex;


    public VideoView videoView;
    public RelativeLayout controlsLayout;
    public ImageView backButton;
    public ImageView playButton;
    public ImageView thumbView;


    public WhatsAppPlayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoIndex =  getArguments().getInt(ARG_VIDEO_INDEX);
        }
    }

    public interface WhatsAppPlayHost{

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View v = getView();
        if(v!=null && !hidden){
            // Runs when shown again. It rebuilds the path and listeners, and decides again
            // whether to play.
            initViews(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_play_whatsapp, container, false);
        initViews(view);
        return view;
    }
    /**
     * Called from onCreateView and again from onHiddenChanged; each call binds the views again and
     * replaces both click listeners.
     */
    public void initViews(View view){
        loadingView = view.findViewById(R.id.spin_kit);
        Wave spinner = new Wave();
        loadingView.setIndeterminateDrawable(spinner);


        videoView = view.findViewById(R.id.videoView);

        controlsLayout = view.findViewById(R.id.relative);
        backButton = view.findViewById(R.id.imgBack);
        playButton = view.findViewById(R.id.imgPlay);

        thumbView = view.findViewById(R.id.imgThumb);
        // Resource id 0 clears any image left from an earlier call, and the spinner is hidden
        // because nothing in this file shows it.
        thumbView.setImageResource(0);
        loadingView.setVisibility(View.GONE);

        Log.e(tag, "Position  : "+videoIndex);

        // Names come from AppConfig.mediaFileNames, the same list DownloadedPlayFragment uses.
        // While this fragment is shown, that list must hold status file names.
        String videoUrl = Environment.getExternalStorageDirectory()+ File.separator+ "WhatsApp/Media/.Statuses/"+AppConfig.mediaFileNames.get(videoIndex);

        videoView.setVideoPath(videoUrl);

        Log.e(tag, "whatsapp path : "+videoUrl);
        // Only the page whose index equals AppConfig.playingPosition plays, and the rest stop.
        if( AppConfig.playingPosition == videoIndex)
            videoView.start();
        else videoView.stopPlayback();

        // The tap checks isPlaying: a playing video pauses and shows the play icon, and any other
        // state starts playback and hides it.
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DownlodedPlayActivity.WhatsAppPlayCallback)host).activity.finish();
            }
        });
    }

}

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

/**
 * Plays one downloaded file, picked by videoIndex, in a platform VideoView. The same instance
 * rebuilds its views each time it is shown or hidden.
 */
public class DownloadedPlayFragment extends Fragment {

    public String tag = DownloadedPlayFragment.class.getSimpleName();
    /**
     * Static, so all instances share one host. The back button casts it to
     * DownlodedPlayActivity.DownloadedPlayCallback, so a host of any other type throws
     * ClassCastException on click.
     */
    public static DownloadedPlayHost host;
    public SpinKitView loadingView ;
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_VIDEO_INDEX = "param1";

    public int videoIndex;


    public VideoView videoView;
    public RelativeLayout controlsLayout;
    public ImageView backButton;
    public ImageView playButton;
    public ImageView thumbView;


    public DownloadedPlayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments videoIndex stays 0, so the first name in AppConfig.mediaFileNames
            // is played.
            videoIndex =  getArguments().getInt(ARG_VIDEO_INDEX);
        }
    }

    public interface DownloadedPlayHost{

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View v = getView();
        if(v!=null && !hidden){
            // Runs when shown again. It re-sets the path and listeners, and decides again
            // whether this page plays.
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
    public void initViews(View view){
        loadingView = view.findViewById(R.id.spin_kit);
        Wave spinner = new Wave();
        loadingView.setIndeterminateDrawable(spinner);


        videoView = view.findViewById(R.id.videoView);

        controlsLayout = view.findViewById(R.id.relative);
        backButton = view.findViewById(R.id.imgBack);
        playButton = view.findViewById(R.id.imgPlay);

        thumbView = view.findViewById(R.id.imgThumb);
        thumbView.setImageResource(0);
        loadingView.setVisibility(View.GONE);

        Log.e(tag, "Position  : "+videoIndex);

        // Path is the external storage root, then the download folder, then the name at
        // videoIndex. An index outside mediaFileNames throws here.
        String videoUrl = Environment.getExternalStorageDirectory()+ File.separator+ AppConfig.downloadFolder+"/"+AppConfig.mediaFileNames.get(videoIndex);
        videoView.setVideoPath(videoUrl);
        // Only the page whose index equals AppConfig.playingPosition starts. Every other page stops,
        // so playingPosition must follow the visible page.
        if( AppConfig.playingPosition == videoIndex)
            videoView.start();
        else videoView.stopPlayback();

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
                ((DownlodedPlayActivity.DownloadedPlayCallback)host).activity.finish();
            }
        });
    }

}

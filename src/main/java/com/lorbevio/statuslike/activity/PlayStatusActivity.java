package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.PlayStatusAdapter;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorbevio.statuslike.utils.CircleProgressBar;

public class PlayStatusActivity extends AppCompatActivity {
    public String logTag = "PlayStatusActivity";
    public View loadingView, playImage;
    public static int downloadRequestId;
    public ImageView closeButton, visibilityImage;
    public CircleProgressBar progressBar;
    public com.getbase.floatingactionbutton.FloatingActionButton downloadButton;
    public boolean isDownloadAction, isWhatsappAction;
    public String pendingFileName;
    public SimpleExoPlayer playerController;

    public void shareToWhatsapp(String fileName) {
    }

    public void shareVideo(String fileName) {
    }

    public static class PlayerLoader {
        public PlayStatusActivity activity;
    }

    public static class PlayToggle implements PlayStatusAdapter.ClickListener {
        public PlayStatusActivity activity;
    }
}

package com.lorbevio.statuslike.activity;

import androidx.appcompat.app.AppCompatActivity;

import app.downloads.ui.DownloadedPlayFragment;
import app.downloads.ui.WhatsAppPlayFragment;

public class DownlodedPlayActivity extends AppCompatActivity {
    public static class DownloadedPlayCallback implements DownloadedPlayFragment.DownloadedPlayHost {
        public DownlodedPlayActivity activity;
    }

    public static class WhatsAppPlayCallback implements WhatsAppPlayFragment.WhatsAppPlayHost {
        public DownlodedPlayActivity activity;
    }
}

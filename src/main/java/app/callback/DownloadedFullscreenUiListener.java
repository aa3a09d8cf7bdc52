package app.callback;

import android.view.View;

import com.lorbevio.statuslike.activity.DownlodedPlayActivity;

public class DownloadedFullscreenUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public DownloadedFullscreenUiListener(DownlodedPlayActivity activity, View view) {
        this.view=view;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        // hide the system bars again once they were shown
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // The value set here has SYSTEM_UI_FLAG_FULLSCREEN on, so the callback it causes skips this branch instead
            // of looping.
            view.setSystemUiVisibility(5894);
        }
    }
}

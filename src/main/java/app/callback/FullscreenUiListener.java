package app.callback;

import android.view.View;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

public class FullscreenUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public FullscreenUiListener(PlayStatusActivity activity, View view) {
        this.view=view;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        // hide the system bars again once they were shown
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // 5894 includes SYSTEM_UI_FLAG_FULLSCREEN, so the callback this call triggers fails the check and does not
            // loop.
            view.setSystemUiVisibility(5894);
        }
    }
}

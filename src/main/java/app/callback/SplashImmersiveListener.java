/*
 * Keeps the splash screen full screen. Whenever a system UI change clears the full-screen bit, it
 * writes the same fixed flag set back onto the decor view.
 */
package app.callback;

import android.view.View;

import com.lorbevio.statuslike.activity.SplashScreenActivity;

public class SplashImmersiveListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public SplashImmersiveListener(SplashScreenActivity activity, View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
            // re-apply sticky immersive full-screen flags
            decorView.setSystemUiVisibility(5894);
        }
    }
}

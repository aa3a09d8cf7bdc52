/*
 * Retry button handler for the splash screen's offline state. It toggles the given spinner and
 * button and, once a network is present, calls fetchAppConfig again.
 */
package app.callback;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorbevio.statuslike.activity.SplashScreenActivity;

public class SplashRetryClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;
    public final ProgressBar progressBar;
    public final Button button;

    public SplashRetryClickListener(SplashScreenActivity activity, ProgressBar progressBar, Button button) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if(!activity.isNetworkConnected()) {
            progressBar.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
        } else{
            // Hiding the button while the fetch runs stops a second tap from starting another
            // fetch; offline, the button stays visible for another try.
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
            activity.fetchAppConfig();
        }
    }
}

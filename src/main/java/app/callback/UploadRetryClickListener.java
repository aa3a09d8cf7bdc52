/*
 * Retry handler for UploadActivity. Offline, it leaves the button up; online, it shows the
 * spinner, hides the button, reloads categories and languages and shows dataLayout.
 */
package app.callback;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorbevio.statuslike.activity.UploadActivity;

public class UploadRetryClickListener implements View.OnClickListener {
    public final UploadActivity activity;
    public final ProgressBar progressBar;
    public final Button button;

    public UploadRetryClickListener(UploadActivity activity, ProgressBar progressBar, Button button) {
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
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
            // Both lists are reloaded on one tap, and dataLayout becomes visible right after the
            // calls return, whether or not the loads have finished.
            activity.loadCategories();
            activity.loadLanguages();
            activity.dataLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Retry button handler for the profile edit screen. When the device is offline it keeps the button
 * showing and does nothing. Otherwise it swaps the button for the progress bar and calls
 * EditUserProfileActivity.saveProfile to resend.
 */
package app.callback;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorbevio.statuslike.activity.EditUserProfileActivity;

public class ProfileRefreshClickListener implements View.OnClickListener {
    public final EditUserProfileActivity activity;
    public final ProgressBar progressBar;
    public final Button button;

    public ProfileRefreshClickListener(EditUserProfileActivity activity, ProgressBar progressBar, Button button) {
        this.activity=activity;
        this.progressBar=progressBar;
        this.button=button;
    }

    @Override
    public void onClick(View view) {
        // The online check comes first, so an offline tap never starts a request and the button
        // stays tappable.
        if (!activity.isOnline()) {
            progressBar.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        button.setVisibility(View.INVISIBLE);
        EditUserProfileActivity.saveProfile(activity);
    }
}

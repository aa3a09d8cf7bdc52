package app.callback;

import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.EditUserProfileActivity;

import app.config.AppConfig;
import d.a.b.p.b_2;

public class NameUpdatedListener implements b_2 {
    public final EditUserProfileActivity activity;

    public NameUpdatedListener(EditUserProfileActivity editUserProfileActivity) {
        this.activity=editUserProfileActivity;
    }

    @Override
    public void a(Object response) {

        // On success this hides progress, shows a toast, resets AppConfig.retryCount to 1, then
        // closes the edit screen with finish().
        activity.progressView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Name Updated", Toast.LENGTH_SHORT).show();
        AppConfig.retryCount=1;
        activity.finish();
    }
}

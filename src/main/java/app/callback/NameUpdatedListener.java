package app.callback;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.lorbevio.statuslike.activity.EditUserProfileActivity;

import app.config.AppConfig;

public class NameUpdatedListener implements Response.Listener {
    public final EditUserProfileActivity activity;

    public NameUpdatedListener(EditUserProfileActivity editUserProfileActivity) {
        this.activity=editUserProfileActivity;
    }

    @Override
    public void onResponse(Object response) {

        // On success this hides progress, shows a toast, resets AppConfig.reloadFlag to 1, then
        // closes the edit screen with finish().
        activity.progressView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Name Updated", Toast.LENGTH_SHORT).show();
        AppConfig.reloadFlag=1;
        activity.finish();
    }
}

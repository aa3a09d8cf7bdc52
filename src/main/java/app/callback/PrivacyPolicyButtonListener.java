/*
 * Click handler on UploadActivity that opens the fixed privacy policy web page through an
 * ACTION_VIEW intent, so the system chooses the browser; no result comes back.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.UploadActivity;

public class PrivacyPolicyButtonListener implements View.OnClickListener {
    public final UploadActivity activity;

    public PrivacyPolicyButtonListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/full_status/PrivacyPolicy/index.html")));
    }
}

/*
 * Opens the same privacy policy page as the upload screen's button, here from MainActivity with an
 * ACTION_VIEW intent. The address is a constant, so changing it means editing both listeners.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/full_status/PrivacyPolicy/index.html")));
    }
}

/*
 * Click handler that opens activity.appUrl with an ACTION_VIEW intent and lets the system pick the
 * app; appUrl is read at click time, not at construction.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

public class OpenAppUrlClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenAppUrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.appUrl)));
    }
}

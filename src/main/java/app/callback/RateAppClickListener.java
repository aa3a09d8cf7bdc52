/*
 * Opens this app's store listing as a web page. The listing address prefix plus getPackageName()
 * becomes an ACTION_VIEW Uri, so the id always follows the installed package.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

import app.util.DialogUtils;

public class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(DialogUtils.newStringBuilder("https://play.google.com/store/apps/details?id=")
                        .append(activity.getPackageName()).toString())));
    }
}

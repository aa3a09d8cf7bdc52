/*
 * Opens the market: details page for the running package through the context held by
 * MainActivity.UpdateCheckTask. If no installed app handles the market: scheme, startActivity
 * throws ActivityNotFoundException, which this handler does not catch.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

import app.util.DialogUtils;

public class RateMarketClickListener implements View.OnClickListener {
    public final MainActivity.UpdateCheckTask task;

    public RateMarketClickListener(MainActivity.UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(DialogUtils.newStringBuilder("market://details?id=")
                        .append(task.context.getPackageName()).toString())));
    }
}

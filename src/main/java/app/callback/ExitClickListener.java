/*
 * On click, finishes MainActivity and dismisses the dialog the button belongs to.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

public class ExitClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // finish() returns before teardown, so dismissing here still closes the dialog while its
        // window exists.
        dialog.dismiss();
    }
}

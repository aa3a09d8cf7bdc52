/*
 * Click handler in a MainActivity dialog that closes the dialog and then opens ReportUsActivity.
 * MainActivity is not finished, so pressing back from the report screen returns to it.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;
import com.lorbevio.statuslike.activity.ReportUsActivity;

public class ReportClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public ReportClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        Intent intent = new Intent(activity, ReportUsActivity.class);
        activity.startActivity(intent);
    }
}

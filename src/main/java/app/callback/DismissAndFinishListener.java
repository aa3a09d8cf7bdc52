/*
 * Click handler for the done dialog's OK button. It closes that dialog, then finishes the
 * ContactAdminActivity it reaches through the parent FinishAppDialogListener.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener {
    public final FinishAppDialogListener parent;
    public final AlertDialog dialog;

    public DismissAndFinishListener(FinishAppDialogListener parent, AlertDialog dialog) {
        this.parent=parent;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {

        // Dismissed before finish() so the dialog window is not left attached to the finishing
        // activity.
        dialog.dismiss();
        parent.activity.finish();
    }
}

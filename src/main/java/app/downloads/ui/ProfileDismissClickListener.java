/*
 * Closes the given dialog when its view is clicked; showReportDialog attaches it to the report
 * dialog's cancel button.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

public class ProfileDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public ProfileDismissClickListener(ProfileFragment outer, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the non-cancelable report dialog without sending a report.
 */
public class DismissClickListener4 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener4(ProfileFragment outer, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Cancel button of the report dialog: a click only dismisses the dialog given to the constructor,
 * so no report is sent.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the report dialog without sending anything.
 */
public class VerticalHomeDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    public VerticalHomeDismissClickListener(VerticalHomeFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }
}

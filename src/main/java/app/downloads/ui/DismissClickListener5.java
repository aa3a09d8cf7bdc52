package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the report dialog without sending. This is its only close path besides a successful
 * report.
 */
public class DismissClickListener5 implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener5(HomeFragment2 homeFragment, Dialog dialog) {
        this.dialog = dialog;
    }
}

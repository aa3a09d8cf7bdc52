package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the report dialog without sending anything.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissClickListener(HomeFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }
}

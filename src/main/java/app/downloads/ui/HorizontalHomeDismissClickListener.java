/*
 * Closes the given dialog when the view it is attached to is clicked; the fragment argument is
 * accepted but not stored.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

public class HorizontalHomeDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public HorizontalHomeDismissClickListener(HorizontalHomeFragment homeFragment, Dialog dialog) {
        this.dialog = dialog;
    }
}

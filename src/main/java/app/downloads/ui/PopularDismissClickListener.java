/*
 * Dismisses the given dialog when its view is clicked; the fragment argument is accepted but not
 * stored.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

public class PopularDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public PopularDismissClickListener(PopularVideosFragment popularVideosFragment, Dialog mDialog) {
        dialog = mDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

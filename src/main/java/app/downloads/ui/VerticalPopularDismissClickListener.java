/*
 * Click handler that dismisses the one dialog passed to its constructor; the fragment argument is
 * accepted but not kept.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the report dialog without sending anything.
 */
public class VerticalPopularDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public VerticalPopularDismissClickListener(VerticalPopularVideosFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog is closed here, and no report request is queued.
        dialog.dismiss();
    }
}

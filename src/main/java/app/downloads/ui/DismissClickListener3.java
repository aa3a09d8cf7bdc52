package app.downloads.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the report dialog without sending anything.
 */
public class DismissClickListener3 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener3(PopularVideosFragment2 fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

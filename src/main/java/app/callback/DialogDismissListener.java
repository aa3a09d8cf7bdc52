/*
 * Click handler that closes the AlertDialog passed to its constructor, for dialogs shown by
 * MainActivity.UpdateCheckTask; it holds only the dialog reference.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(MainActivity.UpdateCheckTask task, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

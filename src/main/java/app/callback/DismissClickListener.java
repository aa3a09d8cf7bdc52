/*
 * Click handler that dismisses the AlertDialog it was given, for dialogs built in MainActivity;
 * clicking has no other effect.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

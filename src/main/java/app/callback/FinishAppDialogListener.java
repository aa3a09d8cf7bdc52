/*
 * Success handler for the contact-admin request. It closes the sending dialog, clears the form,
 * and shows a done dialog that cannot be cancelled. That dialog's OK button, through
 * DismissAndFinishListener, closes it and finishes ContactAdminActivity. DismissAndFinishListener
 * reaches the activity through this listener's activity field, which is why the field is public.
 */
package app.callback;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ContactAdminActivity;
import com.android.volley.Response;

public class FinishAppDialogListener implements Response.Listener {
    public final ContactAdminActivity activity;
    public final AlertDialog dialog;

    public FinishAppDialogListener(ContactAdminActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onResponse(Object response) {
        dialog.dismiss();
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.reportInput.setText("");
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        // Inflated against the content view for layout parameters but not attached to it, because
        // the AlertDialog takes the view through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_finish_app, viewGroup, false);
        RelativeLayout btnOk = dialogView.findViewById(R.id.layout_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog doneDialog = builder.create();
        doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Back presses and outside touches cannot close it, so the OK button is the only way out,
        // and it always finishes the activity.
        doneDialog.setCancelable(false);
        doneDialog.show();
        // The click listener is set after show(). The button is part of the already inflated view,
        // so it is wired before the user can reach it.
        btnOk.setOnClickListener(new DismissAndFinishListener(this, doneDialog));
    }
}

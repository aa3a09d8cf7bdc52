package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import d.a.b.p;
import d.a.b.t;

// Error Listener
public class ReportErrorListener implements p.a_2 {
    public final ReportDialogClickListener dialogListener;

    public ReportErrorListener(ReportDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void a(t error) {
        // Restores the email field and hides the spinner; the dialog stays open so the user can
        // send again.
        dialogListener.emailTitle.setVisibility(View.VISIBLE);
        dialogListener.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(dialogListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();

    }
}

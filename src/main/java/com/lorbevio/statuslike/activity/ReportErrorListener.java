/*
 * Volley error handler for the report request: it shows the email field again, hides the spinner
 * and shows a retry toast, leaving the dialog open so Report can be tapped again.
 */
package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Error Listener
public class ReportErrorListener implements Response.ErrorListener {
    public final ReportDialogClickListener dialogListener;

    public ReportErrorListener(ReportDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialogListener.emailLayout.setVisibility(View.VISIBLE);
        dialogListener.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(dialogListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();

    }
}

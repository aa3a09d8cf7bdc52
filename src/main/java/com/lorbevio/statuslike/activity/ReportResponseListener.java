/*
 * Volley success handler for the report request: the reply text is parsed with Gson into
 * SuccessResponse, and a success value of 1 closes the dialog with a confirmation toast, while any
 * other value keeps it open with a retry toast.
 */
package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import app.model.SuccessResponse;
import com.google.gson.Gson;

public class ReportResponseListener implements Response.Listener {
    public final ReportDialogClickListener dialogListener;

    public ReportResponseListener(ReportDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        // A null reply changes nothing, so the spinner stays visible and the email field stays
        // hidden.
        if (responseText != null) {
            Gson gson = new Gson();
            SuccessResponse successResponse = gson.fromJson(responseText, SuccessResponse.class);
            if (successResponse.success == 1) {
                Toast.makeText(dialogListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                dialogListener.dialog.dismiss();
            } else {
                Toast.makeText(dialogListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
            }
            // Runs after both outcomes so the dialog, if still open, is ready for another attempt.
            dialogListener.emailLayout.setVisibility(View.VISIBLE);
            dialogListener.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}

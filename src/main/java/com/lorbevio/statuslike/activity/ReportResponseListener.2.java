package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import d.a.b.p;
import app.model.SuccessResponse;
import d.k.d.j_2;

/**
 * Handles the report response. It dismisses the dialog only on success; otherwise the dialog stays
 * open so the user can try again.
 */
public class ReportResponseListener implements p.b_2 {
    public final ReportClickListener reportClickListener;

    public ReportResponseListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }

    @Override
    public void a(Object response) {
        String resp = (String) response;
        // A null response leaves the spinner showing and the email field hidden.
        if (resp != null) {
            SuccessResponse responseObj = new j_2().a(resp, SuccessResponse.class);
            // Only a success value of exactly 1 counts as sent.
            if (responseObj.success == 1) {
                Toast.makeText(reportClickListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                reportClickListener.dialog.dismiss();
            } else
                Toast.makeText(reportClickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();

            reportClickListener.emailLayout.setVisibility(View.VISIBLE);
            reportClickListener.progress.setVisibility(View.INVISIBLE);
        }
    }
}

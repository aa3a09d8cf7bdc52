package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import app.model.SuccessResponse;

public class ReportResponseListener implements Response.Listener{
    public final ReportClickListener clickListener;

    public ReportResponseListener(ReportClickListener ok) {
        this.clickListener=ok;
    }

    /**
     * StringRequest delivers a String, which is why the cast below holds.
     */
    @Override
    public void onResponse(Object response) {

        if (response != null) {
            SuccessResponse successResponse = new Gson().fromJson((String) response, SuccessResponse.class);

            // Only success == 1 closes the dialog. Any other value keeps it open so the user can
            // resend.
            if (successResponse.success == 1) {
                Toast.makeText(clickListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                clickListener.dialog.dismiss();
            } else {
                Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
            }

            // The input is shown again and the spinner hidden on both outcomes.
            clickListener.inputLayout.setVisibility(View.VISIBLE);
            clickListener.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}

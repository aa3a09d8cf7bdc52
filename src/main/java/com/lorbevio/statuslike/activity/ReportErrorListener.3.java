package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Restores the report dialog after a Volley failure so the user can retry.
 */
public class ReportErrorListener implements Response.ErrorListener{
    public final ReportClickListener clickListener;

    public ReportErrorListener(ReportClickListener ok) {
        this.clickListener=ok;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The dialog is left open with the email kept, so the user can resend right away.
        clickListener.inputLayout.setVisibility(View.VISIBLE);
        clickListener.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
    }
}

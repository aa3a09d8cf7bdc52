package com.lorbevio.statuslike.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.config.AppConfig;

/**
 * Click handler for the report dialog's send button. It holds the dialog's views and the video
 * being reported, and the request and its listeners read them back from here.
 */
public class ReportClickListener implements View.OnClickListener{
    public final SearchResultActivity activity;
    public final TextInputEditText emailText;
    public final TextInputLayout emailLayout;
    public final SpinKitView progress;
    public final Dialog dialog;
    public final String videoId;
    public final String report;

    public ReportClickListener(SearchResultActivity activity, TextInputEditText emailText, TextInputLayout emailLayout, SpinKitView progress, Dialog dialog, String videoId, String report) {
        this.activity = activity;
        this.emailText = emailText;
        this.emailLayout = emailLayout;
        this.progress = progress;
        this.dialog = dialog;
        this.videoId = videoId;
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        // The email is stored on the activity before validation, because ReportRequest reads
        // activity.userEmail when it builds its parameters.
        activity.userEmail = emailText.getText().toString();
        if (activity.isEmailEmpty(emailText)) {
            emailText.setError("Email Is Required");
        } else if (activity.isValidEmail(emailText)) {
            if (activity.isNetworkConnected()) {
                // The email field stays hidden and the spinner visible until the response or error
                // listener restores them.
                emailLayout.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                ReportRequest stringRequest = new ReportRequest(this,
                        1, AppConfig.baseUrl + AppConfig.videoReportUrl,
                        new ReportResponseListener(this),
                        new ReportErrorListener(this));

                activity.requestQueue.a(stringRequest);
            } else {
                Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
            }
        } else
            emailText.setError("Enter Valid Email");
    }
}

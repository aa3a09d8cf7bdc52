/*
 * Handles the Report tap in the report dialog by checking the typed email and, when it is valid
 * and a network is up, queuing a Volley POST. The activity, views, dialog, video id and report
 * text are kept here so that ReportRequest, ReportResponseListener and ReportErrorListener can
 * reach them through this object.
 */
package com.lorbevio.statuslike.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.config.AppConfig;

public class ReportDialogClickListener implements View.OnClickListener {
    public final OtherUserProfileActivity activity;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final SpinKitView progressBar;
    public final Dialog dialog;
    public final String videoId, report;

    public ReportDialogClickListener(OtherUserProfileActivity activity, TextInputEditText emailInput, TextInputLayout emailLayout, SpinKitView progressBar, Dialog dialog,
                                     String videoId, String report) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.videoId = videoId;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        // Stored before validation, so the activity holds whatever was typed even when it is
        // rejected; ReportRequest reads it from there when the form is built.
        activity.userEmail = emailInput.getText().toString();
        if (activity.isEmailEmpty(emailInput)) {
            emailInput.setError("Email Is Required");
        } else if (activity.isValidEmail(emailInput)) {
            if (activity.isNetworkConnected()) {
                // The input is hidden and the spinner shown until one of the two listeners
                // restores them.
                emailLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Request a string response from the provided URL.
                ReportRequest request = new ReportRequest(this, Request.Method.POST,
                        AppConfig.videoReportUrl,
                        new ReportResponseListener(this),
                        new ReportErrorListener(this));
                // Each valid tap queues its own request.
                activity.requestQueue.add(request);

            } else {
                Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
            }
        } else {
            emailInput.setError("Enter Valid Email");
        }
    }
}

package com.lorbevio.statuslike.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.config.AppConfig;

/**
 * Handles the report button: validates the email, then posts the report with Volley.
 */
public class ReportClickListener implements View.OnClickListener {
    public final SingleCategoryActivity activity;
    public final TextInputEditText emailInput;
    public final TextInputLayout inputLayout;
    public final SpinKitView progressBar;
    public final Dialog dialog;
    public final String videoId;
    public final String report;

    public ReportClickListener(SingleCategoryActivity activity, TextInputEditText emailEdittext, TextInputLayout titleinputLayout1, SpinKitView progressBar, Dialog dialog, String id, String title) {
        this.activity=activity;
        this.emailInput=emailEdittext;
        this.inputLayout=titleinputLayout1;
        this.progressBar=progressBar;
        this.dialog=dialog;
        this.videoId=id;
        this.report=title;
    }

    @Override
    public void onClick(View v) {

        // The email is stored on the activity before validation because ReportRequest reads
        // activity.email when the request body is built.
        activity.email = emailInput.getText().toString();

        // The empty check runs first so an empty field gets "Email Is Required" rather than "Enter
        // Valid Email".
        if (activity.isEmailEmpty(emailInput)) {
            emailInput.setError("Email Is Required");
        } else if (!activity.isValidEmail(emailInput)) {
            emailInput.setError("Enter Valid Email");
        } else {

            if (activity.isNetworkConnected()) {
                // The input is hidden while the request runs. The response and error listeners
                // restore it.
                inputLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                ReportRequest request = new ReportRequest(this,Request.Method.POST, AppConfig.baseUrl + AppConfig.videoReportUrl, new ReportResponseListener(this), new ReportErrorListener(this));
                activity.requestQueue.add(request);
            } else {
                // Offline: only a toast is shown, and the dialog stays open with the entered
                // email.
                Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
            }


        }


    }
}

/*
 * Sends a video report from the email dialog that SearchResultActivity builds. A click on the send
 * button checks the typed email with the activity's helpers, swaps the email field for a spinner,
 * and queues a Volley POST on the activity's request queue. The request reads its form fields from
 * this listener when Volley sends it, including the email kept in the activity's userEmail field.
 * The response and error listeners swap the field and spinner back, and only a reply whose success
 * value is 1 closes the dialog.
 */
package com.lorbevio.statuslike.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.config.AppConfig;
import app.model.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the views and report data of one dialog, so the nested request and listener classes can
 * reach all of them through a single reference.
 */
public class ReportClickListener implements View.OnClickListener{
    public final SearchResultActivity activity;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final SpinKitView progress;
    public final Dialog dialog;
    public final String videoId;
    public final String report;

    public ReportClickListener(SearchResultActivity activity, TextInputEditText emailInput, TextInputLayout emailLayout, SpinKitView progress, Dialog dialog, String videoId, String report) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.progress = progress;
        this.dialog = dialog;
        this.videoId = videoId;
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        // The email is stored on the activity before any check, because getParams reads
        // activity.userEmail and not the input field.
        activity.userEmail = emailInput.getText().toString();
        // Empty text gets its own message; non-empty text that fails the email pattern falls
        // through to the last else.
        if (activity.isEmailEmpty(emailInput)) {
            emailInput.setError("Email Is Required");
        } else if (activity.isValidEmail(emailInput)) {
            if (activity.isNetworkConnected()) {
                // This hides the input while the request runs; the response and error listeners
                // reverse the swap.
                emailLayout.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                ReportRequest request = new ReportRequest(this,
                        Request.Method.POST, AppConfig.videoReportUrl,
                        new ReportResponseListener(this),
                        new ReportErrorListener(this));

                // Nothing goes out until the queue sends the request; the outcome comes back
                // through ReportResponseListener or ReportErrorListener.
                activity.requestQueue.add(request);
            } else {
                Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
            }
        } else
            emailInput.setError("Enter Valid Email");
    }

    public static class ReportRequest extends StringRequest {
        public final ReportClickListener reportClickListener;

        public ReportRequest(ReportClickListener reportClickListener, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.reportClickListener = reportClickListener;
        }

        // form parameters of the report request
        @Override
        public Map<String, String> getParams() {
            // Volley calls this when it encodes the POST body, so the three values are read at
            // send time, not when the request is built.
            Map<String, String> params = new HashMap();
            params.put("video_id", reportClickListener.videoId);
            params.put("report", reportClickListener.report);
            params.put("email", reportClickListener.activity.userEmail);
            return params;
        }
    }

    public static class ReportResponseListener implements Response.Listener {
        public final ReportClickListener reportClickListener;

        public ReportResponseListener(ReportClickListener reportClickListener) {
            this.reportClickListener = reportClickListener;
        }

        @Override
        public void onResponse(Object response) {
            // StringRequest hands the body over as a String, so the cast matches what
            // ReportRequest delivers.
            String responseText = (String) response;
            if (responseText != null) {
                SuccessResponse successResponse = new Gson().fromJson(responseText, SuccessResponse.class);
                // The body is parsed as SuccessResponse JSON; any success value other than 1 shows
                // the retry toast and leaves the dialog open for another try.
                if (successResponse.success == 1) {
                    Toast.makeText(reportClickListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                    reportClickListener.dialog.dismiss();
                } else
                    Toast.makeText(reportClickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();

                // Runs after either outcome, so the form is usable again once the reply is
                // handled.
                reportClickListener.emailLayout.setVisibility(View.VISIBLE);
                reportClickListener.progress.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static class ReportErrorListener implements Response.ErrorListener {
        public final ReportClickListener reportClickListener;

        public ReportErrorListener(ReportClickListener reportClickListener) {
            this.reportClickListener = reportClickListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley failure, such as a timeout or an error status, brings the email field
            // back and hides the spinner so the user can send again.
            reportClickListener.emailLayout.setVisibility(View.VISIBLE);
            reportClickListener.progress.setVisibility(View.INVISIBLE);
            Toast.makeText(reportClickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
        }
    }
}

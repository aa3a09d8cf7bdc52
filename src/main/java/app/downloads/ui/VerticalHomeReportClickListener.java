/*
 * Validates the email typed into the report dialog, then posts the video id, report text and email
 * to AppConfig.videoReportUrl through the fragment's request queue. While the request runs, the
 * input field is hidden and the spinner is shown. The response and error handlers then show the
 * field again and report the outcome in a toast.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.config.AppConfig;
import app.model.SuccessResponse;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Report button of the dialog from VerticalHomeFragment.showReportDialog. It validates the email and then
 * queues a POST on the fragment's shared request queue.
 */
public class VerticalHomeReportClickListener implements View.OnClickListener {

    /**
     * Provides the validation and connectivity checks, the activity for toasts and the request
     * queue, and holds userEmail until the body is built.
     */
    public final VerticalHomeFragment fragment;
    public final TextInputEditText email;
    public final TextInputLayout emailLayout;
    public final SpinKitView progressReport;
    public final Dialog dialog;
    /**
     * videoId and report are sent unchanged as the video_id and report parameters.
     */
    public final String videoId;
    public final String report;

    @Override
    public void onClick(View view) {
        // Stored on the fragment, because getParams() reads fragment.userEmail rather than the field.
        this.fragment.userEmail = email.getText().toString();
        // Checks run in order: empty, then format, then connection. Each failure shows its own
        // message and sends nothing.
        if (this.fragment.isEmailEmpty(email)) {
            // setError marks the field and nothing else changes, so the dialog stays in its input
            // state.
            email.setError("Email Is Required");
        } else if (!this.fragment.isValidEmail(email)) {
            email.setError("Enter Valid Email");
        } else if (fragment.isNetworkConnected()) {

            // INVISIBLE rather than GONE keeps the field's space, so the dialog keeps its size
            // while the spinner shows.
            emailLayout.setVisibility(View.INVISIBLE);
            progressReport.setVisibility(View.VISIBLE);

            StringRequest request = new StringRequest(Request.Method.POST, AppConfig.videoReportUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A null response skips the toast and the visibility swap.
                            if (response != null) {
                                // Gson fills SuccessResponse from the JSON body, and only its
                                // success field is read.
                                SuccessResponse reportData = new Gson().fromJson(response, SuccessResponse.class);
                                // Only status 1 closes the dialog. Any other status keeps it open
                                // so the user can resend.
                                if (reportData.success == 1) {
                                    Toast.makeText(fragment.getActivity(), "Report send successfully", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                                }

                                // Restored after either status, so a resend starts from the input
                                // state again.
                                emailLayout.setVisibility(View.VISIBLE);
                                progressReport.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the input state is restored and the dialog stays open for another
                    // try.
                    emailLayout.setVisibility(View.VISIBLE);
                    progressReport.setVisibility(View.INVISIBLE);
                    Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("video_id", videoId);
                    params.put("report", report);
                    params.put("email", fragment.userEmail);

                    return params;
                }
            };

            // Volley delivers the response and error callbacks on the main thread, so they can
            // change views and show toasts directly.
            fragment.requestQueue.add(request);
        } else {
            // When offline, only a toast is shown and the field stays visible, but userEmail has
            // already been stored.
            Toast.makeText(fragment.getActivity(), "Please check Network", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * showReportDialog creates one of these for each dialog it builds, binding that dialog's views
     * to one video and report.
     */
    public VerticalHomeReportClickListener(VerticalHomeFragment fragment, TextInputEditText email, TextInputLayout emailLayout, SpinKitView progressReport, Dialog dialog, String videoId, String report) {
        this.fragment = fragment;
        this.email = email;
        this.emailLayout = emailLayout;
        this.progressReport = progressReport;
        this.dialog = dialog;
        this.videoId = videoId;
        this.report = report;
    }
}

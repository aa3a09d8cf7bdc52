/*
 * Validates the email typed into the report dialog, then posts the report form to the server
 * through the fragment's Volley queue. The email is first stored on the fragment, and getParams
 * reads it back from there when Volley builds the request body. While the request runs, the email
 * field is swapped for the spinner. The error callback and any non-null response swap them back,
 * and only a success code of 1 closes the dialog.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.model.SuccessResponse;

/**
 * Click handler for the dialog's report button. It holds references to the dialog's views plus the
 * video id and report text chosen when the dialog was opened.
 */
public class PopularReportClickListener implements View.OnClickListener {

    public final PopularVideosFragment fragment;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final SpinKitView progressView;
    public final Dialog dialog;
    public final String videoId;
    public final String reportText;

    @Override
    public void onClick(View view) {
        // The text is copied to the fragment before any check, so even a rejected value replaces
        // the previously stored email.
        fragment.email = emailInput.getText().toString();

        // Empty and malformed input are checked separately so each gets its own message, although
        // isValidEmail would also reject an empty string.
        if (fragment.isEmailEmpty(emailInput)) {
            emailInput.setError("Email Is Required");
            return;
        }

        if (!fragment.isValidEmail(emailInput)) {
            emailInput.setError("Enter Valid Email");
            return;
        }

        if (!fragment.isNetworkConnected()) {
            Toast.makeText(fragment.getActivity(), "Please check Network", Toast.LENGTH_SHORT).show();
            return;
        }

        // From here until a callback runs, the input field is hidden and the spinner is shown in
        // its place.
        emailLayout.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // Create form request
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.videoReportUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Gson parser = new Gson();
                            // Gson maps the JSON body onto SuccessResponse, and only a success
                            // value of exactly 1 counts as delivered.
                            SuccessResponse successResponse = parser.fromJson(response, SuccessResponse.class);

                            if (successResponse.success == 1) {
                                Toast.makeText(fragment.getActivity(), "Report send successfully", Toast.LENGTH_LONG).show();
                                // The dialog closes only on success. On any other code it stays
                                // open with the same email, so the user can press report again.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                            }
                            emailLayout.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        emailLayout.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                        Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoId);
                params.put("report", reportText);
                params.put("email", fragment.email);
                return params;
            }
        };

        // The queue is created in the fragment's onCreateView, so the dialog only works after that
        // view has been created.
        fragment.requestQueue.add(stringRequest);
    }

    public PopularReportClickListener(PopularVideosFragment fragment, TextInputEditText emailInput, TextInputLayout emailLayout, SpinKitView progressView, Dialog dialog, String videoId, String reportText) {
        this.fragment = fragment;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.progressView = progressView;
        this.dialog = dialog;
        this.videoId = videoId;
        this.reportText = reportText;
    }
}

/*
 * Handles the report dialog's report button: it checks the typed email and, when online, posts the
 * video id, reason and email as form fields to the report endpoint through the fragment's Volley
 * queue. The email is stored on the fragment first, and getParams reads it from there when Volley
 * builds the body. While the request runs, the input is hidden and the spinner shown, and a
 * success reply closes the dialog.
 */
package app.downloads.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.model.SuccessResponse;

public class ProfileReportClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final TextInputEditText emailField;
    public final TextInputLayout emailLayout;
    public final SpinKitView loadingView;
    public final Dialog dialog;
    public final String videoId;
    /**
     * The reason passed on from the video adapter's report callback, sent as the report field.
     */
    public final String reportText;

    public ProfileReportClickListener(ProfileFragment fragment, TextInputEditText emailField, TextInputLayout emailLayout, SpinKitView loadingView, Dialog dialog, String videoId, String reportText) {
        this.fragment = fragment;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.loadingView = loadingView;
        this.dialog = dialog;
        this.videoId = videoId;
        this.reportText = reportText;
    }

    @Override
    public void onClick(View v) {
        // Stored on the fragment before validation, so even a rejected entry overwrites the value
        // kept there.
        fragment.email = emailField.getText().toString();
        if (fragment.isEmailEmpty(emailField)) {
            emailField.setError("Email Is Required");
        } else if (!fragment.isValidEmail(emailField)) {
            emailField.setError("Enter Valid Email");
        } else if (fragment.isOnline()) {
            emailLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // getParams below supplies the form fields.
            StringRequest request = new StringRequest(Request.Method.POST, AppConfig.videoReportUrl,
                response -> {
                    // A null body skips this whole block, so the input stays hidden and the
                    // spinner keeps running.
                    if (response != null) {
                        SuccessResponse successResponse = new Gson().fromJson(response, SuccessResponse.class);
                        // Any success value other than 1 keeps the dialog open with its input
                        // restored, so the same entry can be sent again.
                        if (successResponse.success == 1) {
                            Toast.makeText(fragment.getActivity(), "Report send successfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                        }
                        emailLayout.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.INVISIBLE);
                    }
                },
                error -> {
                    // On a network or server error, the input comes back and the dialog stays open
                    // for another attempt.
                    emailLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("video_id", videoId);
                    params.put("report", reportText);
                    params.put("email", fragment.email);
                    return params;
                }
            };
            fragment.queue.add(request);
        } else {
            Toast.makeText(fragment.getActivity(), "Please check Network", Toast.LENGTH_SHORT).show();
        }
    }
}

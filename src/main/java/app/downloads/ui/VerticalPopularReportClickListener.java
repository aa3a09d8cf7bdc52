/*
 * Handles the report button of the report dialog: it checks the typed email, then posts the video
 * id, report text and email to the report endpoint through the fragment's shared Volley queue. The
 * fragment builds one listener per dialog and hands in the views it must toggle. The listener
 * writes the email into fragment.userEmail, which the request's parameter method reads later.
 * While the request runs the input is hidden behind a spinner, and only a success answer closes
 * the dialog.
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

public class VerticalPopularReportClickListener implements View.OnClickListener  {
    public final VerticalPopularVideosFragment fragment;
    public final TextInputEditText emailInput;
    public final TextInputLayout inputLayout;
    public final SpinKitView progressView;
    public final Dialog dialog;
    public final String videoId;
    public final String reportText;

    public VerticalPopularReportClickListener(VerticalPopularVideosFragment fragment, TextInputEditText emailInput, TextInputLayout inputLayout, SpinKitView progressView, Dialog dialog, String videoId, String reportText) {
        this.fragment = fragment;
        this.emailInput = emailInput;
        this.inputLayout = inputLayout;
        this.progressView = progressView;

        this.dialog = dialog;
        this.videoId = videoId;
        this.reportText=reportText;
    }

    @Override
    public void onClick(View view) {

        // The email is stored before validation, so fragment.userEmail holds whatever was typed
        // even when the checks below reject it.
        fragment.userEmail = emailInput.getText().toString();
        // An empty field gets the required message; only non-empty text reaches the pattern check,
        // and text that fails it falls to the last branch.
        if (fragment.isEmptyText(emailInput)) {
            emailInput.setError("Email Is Required");

        } else if (fragment.isValidEmail(emailInput)) {

            if (fragment.isNetworkConnected()) {
                // The input is hidden and the spinner shown until an answer arrives; the success
                // path and the error path both restore this pair.
                inputLayout.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                StringRequest formRequest = new StringRequest(Request.Method.POST, AppConfig.videoReportUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {

                            Gson gsonParser = new Gson();
                            SuccessResponse info = gsonParser.fromJson(response, SuccessResponse.class);
                            // A success value of 1 closes the dialog; any other value leaves it
                            // open so the user can send again.
                            if (info.success == 1) {

                                Toast.makeText(fragment.getActivity(), "Report send successfully", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            } else {

                                Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();

                            }
                            inputLayout.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.INVISIBLE);

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        inputLayout.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                        Toast.makeText(fragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("video_id", videoId);
                        params.put("report", reportText);
                        // Read when Volley builds the request body, so it takes the value set at
                        // the top of onClick.
                        params.put("email", fragment.userEmail);
                        return params;
                    }
                };
                fragment.requestQueue.add(formRequest);
            } else {

                Toast.makeText(fragment.getActivity(), "Please check Network", Toast.LENGTH_SHORT).show();
            }

        } else {

            emailInput.setError("Enter Valid Email");

        }

    }
}

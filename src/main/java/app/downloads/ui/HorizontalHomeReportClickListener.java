/*
 * Handles the send button of a report dialog. On click it copies the typed email into the host
 * fragment, checks that the email is non-empty and valid, and checks the network. It then posts
 * the video ID, report text and email as a form request through the fragment's request queue.
 * While the request runs, the email layout is hidden and the spinner is shown, and both callbacks
 * swap them back. All state comes from the constructor or from the host fragment, whose helper
 * methods perform the checks.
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

import app.config.AppConfig;
import app.model.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a report for one video after checking the entered email. The dialog stays open until the
 * server reports success.
 */
public class HorizontalHomeReportClickListener implements View.OnClickListener {
    /**
     * Supplies the validation and network helpers, the request queue, and the userEmail field that
     * getParams reads.
     */
    public final HorizontalHomeFragment homeFragment;
    public final TextInputEditText emailField;
    public final TextInputLayout emailLayout;
    public final SpinKitView progressView;
    public final Dialog dialog;
    public final String videoId;
    public final String reportText;

    @Override
    public void onClick(View view) {
        // Stored on the fragment before validation, because the request parameters read the email
        // from the fragment.
        homeFragment.userEmail = this.emailField.getText().toString();
        // Empty input is checked first so it gets its own message rather than the invalid-email
        // one.
        if (homeFragment.isEmailEmpty(emailField)) {
            this.emailField.setError("Email Is Required");
        } else if (homeFragment.isValidEmail(emailField)) {
            // Reached only for a non-empty, valid email. Hiding the layout here prevents a second
            // submit while one request is pending.
            if (homeFragment.isNetworkConnected()) {
                this.emailLayout.setVisibility(View.INVISIBLE);
                this.progressView.setVisibility(View.VISIBLE);
                // An anonymous StringRequest subclass whose getParams override supplies the POST
                // form fields. The two listeners run when Volley delivers the reply or the error.
                StringRequest reportRequest = new StringRequest(Request.Method.POST, AppConfig.videoReportUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null response skips the restore below, so the spinner stays visible
                        // and the input hidden.
                        if (response != null) {
                            // Only success == 1 closes the dialog. Any other value keeps it open
                            // so the user can try again.
                            if (new Gson().fromJson(response, SuccessResponse.class).success == 1) {
                                Toast.makeText(homeFragment.getActivity(), "Report send successfully", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(homeFragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                            }
                            emailLayout.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error, the input comes back and the dialog stays open for another
                        // attempt.
                        emailLayout.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                        Toast.makeText(homeFragment.getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("video_id", videoId);
                        params.put("report", reportText);
                        // The email is read from the fragment when Volley builds the body, not
                        // captured at click time.
                        params.put("email", homeFragment.userEmail);
                        return params;
                    }
                };
                homeFragment.requestQueue.add(reportRequest);
                // Returning here keeps the network warning below from showing after a request is
                // queued.
                return;
            }
            // Shown for a valid email with no connection. The input stays visible and nothing is
            // sent.
            Toast.makeText(homeFragment.getActivity(), "Please check Network", Toast.LENGTH_SHORT).show();
        } else {
            // Covers a non-empty email that fails isValidEmail.
            this.emailField.setError("Enter Valid Email");
        }
    }

    /**
     * Only stores the references. The dialog is dismissed solely from the success branch of the
     * response listener.
     */
    public HorizontalHomeReportClickListener(HorizontalHomeFragment homeFragment, TextInputEditText textInputEditText, TextInputLayout textInputLayout, SpinKitView spinKitView, Dialog dialog, String videoId, String reportText) {
        this.homeFragment = homeFragment;
        this.emailField = textInputEditText;
        this.emailLayout = textInputLayout;
        this.progressView = spinKitView;
        this.dialog = dialog;
        this.videoId = videoId;
        this.reportText = reportText;
    }
}

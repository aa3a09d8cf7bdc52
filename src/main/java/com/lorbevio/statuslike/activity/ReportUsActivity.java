/*
 * Shows a report form that posts a user's name, email and report text to a configured URL, gated
 * on network connectivity. onCreate checks isNetworkConnected: if online it calls setupForm at
 * once, otherwise it hides the form behind a non-cancelable dialog whose refresh button rechecks
 * connectivity and calls setupForm once a network is up. setupForm cancels that dialog through the
 * shared dialog field, then wires the back and send buttons. The send handler checks the fields in
 * a fixed order with isFieldEmpty and isValidEmail, and on success shows a progress dialog and
 * queues a Volley POST whose success and error listeners both receive that dialog.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DialogUtils;
import app.config.AppConfig;
import app.callback.ErrorDialogListener;
import app.callback.FeedbackSentListener;
import app.callback.ReportRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorbevio.statuslike.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import com.github.ybq.android.spinkit.style.Wave;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ReportUsActivity extends AppCompatActivity {

    public Button sendButton;
    public ImageView backButton;
    public TextInputEditText nameInput, emailInput, reportInput;
    public RelativeLayout mainLayout;
    /**
     * Overwritten with the current text of the three inputs on every send click, before any
     * validation runs, so they can hold invalid or empty values.
     */
    public String name, email, report;
    /**
     * Holds only the no-internet dialog, so setupForm can cancel it once the form becomes usable;
     * it is still null when the activity starts online.
     */
    public AlertDialog dialog = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_us);
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        reportInput = findViewById(R.id.et_report);
        mainLayout = findViewById(R.id.relmain);
        sendButton = findViewById(R.id.UploadBtn);
        backButton = findViewById(R.id.backbutton);
        RelativeLayout relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
        TextView reportTitle = findViewById(R.id.tv_report);
        RelativeLayout nameRow = findViewById(R.id.rl_name);
        RelativeLayout emailRow = findViewById(R.id.rl_email);
        RelativeLayout reportRow = findViewById(R.id.rl_report);

        // When connected, dialog is still null here on a fresh create, so the cancel below is
        // skipped and setupForm does the setup.
        if (isNetworkConnected()) {
            mainLayout.setVisibility(View.VISIBLE);
            if (dialog != null) {
                dialog.cancel();
            }
            setupForm();
        } else {
            // INVISIBLE rather than GONE keeps the form's layout space while the no-internet
            // dialog covers the screen.
            mainLayout.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            final Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
            progressRefresh.setIndeterminateDrawable(new Wave());
            progressRefresh.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            dialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Non-cancelable, so back or outside touches cannot dismiss it; the only way out is
            // the refresh button reaching setupForm.
            dialog.setCancelable(false);
            dialog.show();
            // press animation on the refresh button
            PushDownAnim refreshAnim = PushDownAnim.setPushDownAnimTo(btnRefresh);
            refreshAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
            refreshAnim.setDurationPush(50L);
            refreshAnim.setDurationRelease(125L);
            refreshAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            refreshAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline: the button stays available for another try. Online: the spinner
                    // replaces the button and setupForm cancels this dialog, so the spinner is
                    // only briefly visible.
                    if (!isNetworkConnected()) {
                        progressRefresh.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    } else {
                        progressRefresh.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        setupForm();
                    }
                }
            });
        }
    }

    public final void setupForm() {
        mainLayout.setVisibility(View.VISIBLE);
        // On the refresh path this closes the no-internet dialog; when setupForm is called
        // straight from onCreate it is null and nothing happens.
        if (dialog != null) {
            dialog.cancel();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // press animation on the send button
        PushDownAnim sendAnim = PushDownAnim.setPushDownAnimTo(sendButton);
        sendAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        sendAnim.setDurationPush(50L);
        sendAnim.setDurationRelease(125L);
        sendAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        sendAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameInput.getText().toString();
                email = emailInput.getText().toString();
                report = reportInput.getText().toString();
                View snackbarView;
                Snackbar snackbar;
                // Checks run in order and only the first failure is flagged: with an empty name
                // and a malformed email, only "Name Is Required" is shown. The email format is
                // checked only after all three fields are non-empty.
                if (isFieldEmpty(nameInput)) {
                    nameInput.setError("Name Is Required");
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "Name Is Required", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (isFieldEmpty(emailInput)) {
                    emailInput.setError("Email Is Required");
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "Email Is Required", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (isFieldEmpty(reportInput)) {
                    reportInput.setError("Field Can't Be Empty");
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "Field Can't Be Empty", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                else if (isValidEmail(emailInput)) {
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(ReportUsActivity.this).inflate(R.layout.upload_report_dialog, viewGroup, false);
                    ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
                    progressBar.setIndeterminateDrawable(new Wave());
                    progressBar.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportUsActivity.this);
                    builder.setView(dialogView);
                    // This local dialog is the upload progress dialog, separate from the dialog
                    // field; it is handed to both listeners, which receive it when the request
                    // completes.
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.setCancelable(false);
                    dialog.show();
                    // Arguments are initial timeout in milliseconds, maximum retries and backoff
                    // multiplier, so the request may be sent at most twice.
                    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 1, 1.0f);
                    // The request receives this activity, while the URL comes from AppConfig.
                    // FeedbackSentListener handles a successful response and ErrorDialogListener
                    // handles a failed one.
                    Request reportRequest = new ReportRequest(ReportUsActivity.this, Request.Method.POST, AppConfig.uploadReportUrl, new FeedbackSentListener(ReportUsActivity.this, dialog), new ErrorDialogListener(ReportUsActivity.this, dialog));
                    // A new request queue is created on every successful send click rather than
                    // reused.
                    RequestQueue requestQueue = Volley.newRequestQueue(ReportUsActivity.this);
                    reportRequest.setRetryPolicy(retryPolicy);
                    requestQueue.add(reportRequest);
                    // Returning here skips the snackbar styling below; that styling needs a
                    // snackbar, and every branch that falls through to it has created and shown
                    // one.
                    return;
                } else {
                    emailInput.setError("Enter Valid Email");
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "Enter Valid Email", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                // Styling is applied after show(), changing the already visible snackbar's text
                // size, color, centering and background.
                snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextSize(17);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setGravity(Gravity.CENTER);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        });
    }

    public boolean isValidEmail(TextInputEditText textInputEditText) {
        String target = textInputEditText.getText().toString();
        // Empty input returns false before the pattern is tried; a non-empty value must match
        // Patterns.EMAIL_ADDRESS in full, not just contain a match.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public boolean isFieldEmpty(TextInputEditText textInputEditText) {
        String target = textInputEditText.getText().toString();
        // Only a zero-length string counts as empty, so input of spaces alone passes this check.
        return TextUtils.isEmpty(target);
    }

    public boolean isNetworkConnected() {
        // A null manager or a null network list makes the method report no connection.
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // Returns true as soon as any listed network is CONNECTED; connecting or
                    // suspended networks do not count.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

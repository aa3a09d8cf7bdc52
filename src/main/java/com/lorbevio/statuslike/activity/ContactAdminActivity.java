/*
 * Shows a form for a message to the admin and posts it together with the signed-in user's id, name
 * and email, which onCreate reads from shared preferences once. A tap on send copies the three
 * inputs into public fields and checks them in a fixed order, and only when all checks pass does
 * it call sendReport. sendReport shows a spinner dialog the user cannot dismiss, then queues a
 * ContactAdminRequest whose success and error listeners both get that dialog. isOnline reports
 * whether any network the system lists is connected.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.callback.ContactAdminRequest;
import app.callback.FinishAppDialogListener;
import app.callback.NoInternetDialogListener;
import app.config.AppConfig;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorbevio.statuslike.R;
import com.google.android.material.textfield.TextInputEditText;

import com.github.ybq.android.spinkit.style.Wave;

/**
 * Message to the admin, reached from the blocked-user layouts and from the upload screen. The
 * signed-in user goes along with the typed name, email and message.
 */
public class ContactAdminActivity extends AppCompatActivity {
    /**
     * The three user values are set once in onCreate. The three form values are overwritten on
     * every send tap, even when validation then fails.
     */
    public String currentUserId, currentUserName, currentUserEmail, nameText, emailText, reportText;
    public TextInputEditText nameInput, emailInput, reportInput;
    /**
     * Only read in this class: sendReport cancels it when it is set. While it is still null, the
     * first send skips the cancel.
     */
    public AlertDialog noInternetDialog;
    public Button sendButton;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_admin);
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        reportInput = findViewById(R.id.et_report);
        sendButton = findViewById(R.id.btnSend);
        backButton = findViewById(R.id.backbutton);

        // The signed-in user as ProfileFragment and LoginActivity store it. Empty strings when
        // absent, since ContactAdminRequest's Hashtable takes no null values.
        currentUserId = getSharedPreferences("login_user_id", MODE_PRIVATE).getString("uid", "");
        SharedPreferences prefs = getSharedPreferences("user_pref", MODE_PRIVATE);
        currentUserName = prefs.getString("username", "");
        currentUserEmail = prefs.getString("useremail", "");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in fields: both listeners clear the form, and a retry from the no-internet
                // dialog resends these.
                nameText = nameInput.getText().toString();
                emailText = emailInput.getText().toString();
                reportText = reportInput.getText().toString();
                // Checked as ReportUsActivity checks its form, before anything is sent.
                if (TextUtils.isEmpty(nameText)) {
                    nameInput.setError("Name Is Required");
                } else if (TextUtils.isEmpty(emailText)) {
                    emailInput.setError("Email Is Required");
                } else if (TextUtils.isEmpty(reportText)) {
                    reportInput.setError("Field Can't Be Empty");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                    emailInput.setError("Enter Valid Email");
                } else {
                    sendReport();
                }
            }
        });
    }

    /**
     * Posts the kept form. The progress dialog goes to both listeners, which close it.
     */
    public void sendReport() {
        // A retry comes from the no-internet dialog, which is closed first.
        if (noInternetDialog != null) {
            noInternetDialog.cancel();
        }
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the layout's root parameters resolve. With
        // attachToRoot false the view stays out of the activity's layout, and setView then places
        // it in the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_report_dialog, viewGroup, false);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout visible. getWindow is
        // not null here because create has already built the dialog and its window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With cancelable off, neither the back key nor a tap outside can close the spinner.
        dialog.setCancelable(false);
        dialog.show();
        // The dialog is already showing when the request is queued, so even an answer that arrives
        // quickly still finds it open.
        Request request = new ContactAdminRequest(this, Request.Method.POST, AppConfig.blockUserReportUrl, new FinishAppDialogListener(this, dialog), new NoInternetDialogListener(this, dialog));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // Returns at the first connected entry. A missing manager, a null array or no
                    // connected network all give false.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

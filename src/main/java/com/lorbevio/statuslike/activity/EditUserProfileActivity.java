/*
 * Edits the display name of the user given by the intent extras. The form starts filled with the
 * current name, email and picture. Save checks that the name is not empty and that the device is
 * online, then calls saveProfile; otherwise it opens the no-internet dialog, whose refresh
 * listener can reach saveProfile later. saveProfile shows the spinner, writes the new name to
 * user_pref and queues a UserNameRequest carrying the user id and the name. noInternetDialog is
 * the state that the dialog and saveProfile share.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DialogUtils;
import app.config.AppConfig;
import app.callback.NameUpdatedListener;
import app.callback.ProfileConnectionErrorListener;
import app.callback.ProfileRefreshClickListener;
import app.callback.UserNameRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.lorbevio.statuslike.R;
import com.google.android.material.textfield.TextInputEditText;

import com.github.ybq.android.spinkit.style.Wave;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Edits the signed-in user's display name. Opened from the profile row (ProfileFollowAdapter) with
 * the extras id, name, email and image.
 */
public class EditUserProfileActivity extends AppCompatActivity {
    /**
     * The form's spinner, held as a View and cast once to set its Wave drawable. It stays
     * invisible until a save starts, and nothing in this class hides it again.
     */
    public View progressView;
    /**
     * Copied from the intent extras, so a missing extra leaves its field null. userId is sent with
     * the save but is never shown or edited here.
     */
    public String userId, userName, userEmail, userImage;
    public TextInputEditText nameInput;
    public TextView emailText;
    public CircleImageView profileImage;
    public Button saveButton;
    public ImageView backButton;
    /**
     * Set by showNoInternetDialog and read by saveProfile, which closes it before a retry. It is
     * null until the first offline tap.
     */
    public AlertDialog noInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        userId = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("name");
        userEmail = getIntent().getStringExtra("email");
        userImage = getIntent().getStringExtra("image");
        nameInput = findViewById(R.id.et_name);
        emailText = findViewById(R.id.useremail);
        profileImage = findViewById(R.id.userProfile);
        saveButton = findViewById(R.id.btnSave);
        backButton = findViewById(R.id.backbutton);
        progressView = findViewById(R.id.progressBar);
        ((ProgressBar) progressView).setIndeterminateDrawable(new Wave());
        progressView.setVisibility(View.INVISIBLE);

        // Prefilled with the current name, so pressing Save without edits posts the same name
        // again.
        nameInput.setText(userName);
        emailText.setText(userEmail);
        Glide.with(this).load(userImage).into(profileImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a name made of spaces passes. The online check
                // comes before saveProfile, so an offline tap opens the dialog instead of showing
                // the spinner.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameInput.setError("Name Is Required");
                } else if (isOnline()) {
                    // saveProfile is static, so the activity is passed in. A plain this here would
                    // be the click listener.
                    saveProfile(EditUserProfileActivity.this);
                } else {
                    showNoInternetDialog();
                }
            }
        });
    }

    /**
     * Non-cancelable dialog whose refresh button saves once a connection is seen.
     */
    public void showNoInternetDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the layout params resolve. The false leaves the view
        // unattached, for the dialog to hold.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
        Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
        ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
        progressRefresh.setIndeterminateDrawable(new Wave());
        // The dialog starts with the button shown and the spinner hidden. Both views go to the
        // refresh listener.
        progressRefresh.setVisibility(View.INVISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Each call builds a new dialog and replaces the field, so saveProfile can close only the
        // latest one.
        noInternetDialog = builder.create();
        DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
        noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so the back key or a tap outside leaves it up.
        noInternetDialog.setCancelable(false);
        noInternetDialog.show();
        btnRefresh.setOnClickListener(new ProfileRefreshClickListener(this, progressRefresh, btnRefresh));
    }

    /**
     * Posts the typed name for this user; NameUpdatedListener finishes the screen on success.
     */
    public static void saveProfile(EditUserProfileActivity activity) {
        // A retry comes from the no-internet dialog, which is closed first.
        if (activity.noInternetDialog != null) {
            // The field still holds the dismissed dialog afterwards, so later saves cancel it
            // again.
            activity.noInternetDialog.cancel();
        }
        // The name is read here, not at the tap, so a retry sends the text as it stands now.
        String name = activity.nameInput.getText().toString();
        activity.progressView.setVisibility(View.VISIBLE);
        // The signed-in user's own profile row shows "username" from user_pref
        // (ProfileFollowAdapter), so the new name is stored there as well.
        activity.getSharedPreferences("user_pref", MODE_PRIVATE).edit().putString("username", name).apply();
        // Both listeners receive the activity, so the outcome is handled on this screen. The name
        // was already stored locally above, before the server answers.
        Request request = new UserNameRequest(activity, Request.Method.POST, AppConfig.profileUpdateUrl, new NameUpdatedListener(activity), new ProfileConnectionErrorListener(activity), activity.userId, name);
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(request);
    }

    /**
     * True if any network reports CONNECTED. A missing manager or network list counts as offline.
     */
    public boolean isOnline() {
        // The first CONNECTED entry ends the scan. Entries in any other state are passed over.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

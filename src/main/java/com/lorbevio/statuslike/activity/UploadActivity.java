/*
 * Lets a user send a video with a title, category and language to the server. onCreate wires the
 * form: the category and language spinners start empty and are filled by loadCategories and
 * loadLanguages, which share their lists with the adapters. When offline, a non-cancelable dialog
 * hides the form instead. Picking a file goes through the system content picker and
 * onActivityResult, which reads the whole file into memory. The upload button checks that a video
 * and a title exist before uploadVideo posts everything as one form, and an interstitial ad loaded
 * at start is shown after a successful upload.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.LanguageSpinnerAdapter;
import app.callback.CategorySelectListener;
import app.callback.ContactAdminClickListener;
import app.callback.InterstitialReloadListener;
import app.callback.LanguageSelectListener;
import app.callback.PrivacyPolicyButtonListener;
import app.callback.TermsClickListener;
import app.callback.UploadRetryClickListener;
import app.config.AppConfig;
import app.model.CategoryItem;
import app.model.LanguageItem;
import app.network.ApiClient;
import app.util.DialogUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevio.statuslike.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Upload screen: the signed-in user picks a category, a language, a video file and a title, and
 * posts them to the server, where the video waits for approval.
 */
public class UploadActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any result whose
     * code differs.
     */
    public static final int PICK_VIDEO = 1;

    public String tag = UploadActivity.class.getSimpleName();
    /**
     * Ids sent as category_id and language_id in the upload form; they are read when the request
     * builds its params, not when the button is clicked.
     */
    public String languageId, categoryId;
    /**
     * These are the same list objects the adapters hold, so adding to them and calling
     * notifyDataSetChanged refreshes the spinners.
     */
    public List<LanguageItem> languageList;
    public List<CategoryItem> categoryList;
    public CategorySpinnerAdapter categoryAdapter;
    public LanguageSpinnerAdapter languageAdapter;
    public Spinner categorySpinner, languageSpinner;
    public TextInputEditText titleInput;
    public TextView videoNameText;
    public InterstitialAd interstitialAd;
    public View dataLayout;
    /**
     * Stays null when the activity starts online, which is why loadCategories checks for null
     * before cancelling it.
     */
    public AlertDialog noInternetDialog;
    /**
     * Last path segment of the picked uri, shown on screen and sent as video_name.
     */
    public String videoName;
    /**
     * The whole picked file held in memory; it is null until a pick succeeds, and that null is
     * what the upload button checks.
     */
    public byte[] videoBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        dataLayout = findViewById(R.id.dataLayout);
        categorySpinner = findViewById(R.id.spinnerCategory);
        languageSpinner = findViewById(R.id.spinnerLanguage);
        titleInput = findViewById(R.id.et_title);
        videoNameText = findViewById(R.id.txtVideoName);

        // The same ArrayList goes to both the field and the adapter; assigning a new list to the
        // field later would leave the spinner showing the old one.
        ArrayList<CategoryItem> categories = new ArrayList<>();
        ArrayList<LanguageItem> languages = new ArrayList<>();
        categoryList = categories;
        languageList = languages;
        categoryAdapter = new CategorySpinnerAdapter(this, categories);
        languageAdapter = new LanguageSpinnerAdapter(this, languages);
        categorySpinner.setAdapter(categoryAdapter);
        languageSpinner.setAdapter(languageAdapter);
        categorySpinner.setOnItemSelectedListener(new CategorySelectListener(this));
        languageSpinner.setOnItemSelectedListener(new LanguageSelectListener(this));

        findViewById(R.id.txtPrivacy).setOnClickListener(new PrivacyPolicyButtonListener(this));
        findViewById(R.id.txtTerms).setOnClickListener(new TermsClickListener(this));
        findViewById(R.id.txtContactAdmin).setOnClickListener(new ContactAdminClickListener(this));

        findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, PICK_VIDEO);
            }
        });

        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a missing video is reported before a missing title, and
                // uploadVideo runs only when both pass. TextUtils.isEmpty accepts a title made
                // only of spaces.
                if (videoBytes == null) {
                    AppConfig.showToast(UploadActivity.this, "Select A Video");
                } else if (TextUtils.isEmpty(titleInput.getText().toString())) {
                    titleInput.setError("Title Is Required");
                } else {
                    uploadVideo();
                }
            }
        });

        // The ad is loaded once here and shown only after a successful upload, and then only if it
        // has finished loading.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
        interstitialAd.setAdListener(new InterstitialReloadListener(this));
        interstitialAd.loadAd();

        // Both lists are fetched as separate requests, so either may arrive first.
        if (isNetworkConnected()) {
            loadCategories();
            loadLanguages();
        } else {
            // The form stays hidden behind a blocking dialog until its Refresh finds a network.
            dataLayout.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();
            // The listener receives the dialog's progress bar and button along with this activity.
            btnRefresh.setOnClickListener(new UploadRetryClickListener(this, progressBar, btnRefresh));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a missing intent are ignored, so any earlier
        // video stays selected.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads in 8192-byte chunks until read returns 0 or -1; a 20,000-byte file takes
                // three writes of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // Assigned only after the whole stream is read, so a failure mid-read keeps the
                // previous video bytes and name.
                videoBytes = out.toByteArray();
                videoName = uri.getLastPathSegment();
                videoNameText.setText(videoName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadCategories() {
        // The offline dialog, if one was shown, is closed before loading begins.
        if (noInternetDialog != null)
            noInternetDialog.cancel();
        new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.categorySpinnerFile, null, new ApiClient.ResponseListener() {
            @Override
            public void onResponse(String response) {
                DialogUtils.log("response: ", response, tag);
                try {
                    // Both checks must pass before the category_list array is parsed; otherwise
                    // the spinner stays as it was.
                    if (!ApiClient.isErrorResponse(UploadActivity.this, response, false) && ApiClient.isSuccess(response)) {
                        JSONObject jsonObject = ApiClient.parseResponse(response);
                        ArrayList<CategoryItem> items = new Gson().fromJson(jsonObject.getJSONArray("category_list").toString(),
                                new TypeToken<ArrayList<CategoryItem>>() {
                                }.getType());
                        // Appends rather than replaces, so a second successful call lists every
                        // category twice.
                        categoryList.addAll(items);
                        categoryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, and the spinner keeps whatever it already holds.
            @Override
            public void onError() {
            }
        });
    }

    public void loadLanguages() {
        new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.languageSpinnerFile, null, new ApiClient.ResponseListener() {
            @Override
            public void onResponse(String response) {
                DialogUtils.log("response: ", response, tag);
                try {
                    if (!ApiClient.isErrorResponse(UploadActivity.this, response, false) && ApiClient.isSuccess(response)) {
                        JSONObject jsonObject = ApiClient.parseResponse(response);
                        ArrayList<LanguageItem> items = new Gson().fromJson(jsonObject.getJSONArray("language_list").toString(),
                                new TypeToken<ArrayList<LanguageItem>>() {
                                }.getType());
                        // Same rule as for categories: items from language_list are appended to
                        // the shared list.
                        languageList.addAll(items);
                        languageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Posts the picked video (base64) with the signed-in user's id, the chosen category and
     * language and the title as a form.
     */
    public void uploadVideo() {
        // Reads uid from the login_user_id preferences and sends an empty string if none is
        // stored. The user id and title are captured now, while the category, language, video name
        // and bytes are read later, when Volley calls getParams.
        final String userId = getSharedPreferences("login_user_id", MODE_PRIVATE).getString("uid", "");
        final String title = titleInput.getText().toString();
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + AppConfig.uploadVideoFile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(tag, "upload response: " + response);
                        // Only the success check decides the outcome here; unlike the list
                        // loaders, isErrorResponse is not consulted.
                        if (ApiClient.isSuccess(response)) {
                            AppConfig.showToast(UploadActivity.this, "Video Uploaded Successfully");
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        } else {
                            AppConfig.showToast(UploadActivity.this, "Upload Failed");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConfig.showToast(UploadActivity.this, "Upload Failed");
                    }
                }) {
            // form fields of the upload
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("category_id", categoryId);
                params.put("language_id", languageId);
                params.put("title", title);
                params.put("video_name", videoName);
                // NO_WRAP gives a single line with no breaks. Base64 turns every 3 bytes into 4
                // characters, so a 3,000,000-byte video becomes a 4,000,000-character field.
                params.put("video", Base64.encodeToString(videoBytes, Base64.NO_WRAP));
                return params;
            }
        };
        // Timeout 0 ms (none), so a slow upload is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // A new request queue is created for each upload rather than reused.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * True if any network reports CONNECTED. A missing manager or network list counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // Returns at the first CONNECTED entry; CONNECTING or any other state does not
                // count.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

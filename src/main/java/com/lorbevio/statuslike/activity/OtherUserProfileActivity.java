/*
 * Shows another user's profile, with a sideways strip of profile records on top and a three-column
 * grid of that user's videos below, filled by two server calls made one after the other.
 * refreshContent is where every load starts. When online it calls fetchUserProfile, and that
 * call's reply or failure leads on to fetchUserVideoIds, which ends the loading state, shows the
 * empty view when needed and picks between the normal and blocked layouts. Swipe-to-refresh, the
 * retry button, onResume and the offline dialog's refresh button all start this chain again. The
 * activity also owns the report dialog, whose click handler, request and listeners read its
 * userEmail, requestQueue and validation helpers.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import com.google.gson.Gson;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import app.util.DialogUtils;

import app.adapter.ProfileFollowAdapter;
import app.adapter.ProfileVideosAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.downloads.ui.ProfileFragment;
import app.model.UserItem;
import app.model.VideoItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class OtherUserProfileActivity extends AppCompatActivity {
    /**
     * Its indicator is switched off as soon as a pull starts, again when the video reply arrives,
     * and by refreshContent when offline.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * After each video reply, one of these two is visible and the other is gone, chosen from the
     * block_user preference.
     */
    public RelativeLayout mainContent, blockUserLayout;
    public RecyclerView videoRecyclerView;
    public RecyclerView profileRecyclerView;
    public FirebaseAuth firebaseAuth;
    public LinearLayout emptyStateLayout;
    public TextView txtNoVideo, contactAdmin;
    public RelativeLayout scrollTopButton;
    public SpinKitView spinKitView;
    public ProfileVideosAdapter adapter;
    public ImageView imgBack;
    public ProfileFollowAdapter followAdapter;
    /**
     * Both lists are shared by reference with the two adapters and are cleared and filled in
     * place, so each change must be followed by notifyDataSetChanged on the matching adapter.
     */
    public ArrayList<VideoItem> videoList;
    public ArrayList<UserItem> profileUsers;
    public Button btnRetry;
    /**
     * profileUserId is the profile being viewed, taken from the launching intent's user_id extra;
     * loggedInUserId is read once from the login_user_id preferences and sent as other_user in the
     * profile request.
     */
    public String loggedInUserId, profileUserId;
    public GridLayoutManager gridLayoutManager;
    public String TAG = OtherUserProfileActivity.class.getSimpleName();
    /**
     * Written by ReportDialogClickListener on each Report tap and read later by ReportRequest when
     * Volley builds the form, so it holds the text from the most recent tap.
     */
    public String userEmail;
    /**
     * Report requests go through this queue, while profile and video loads use ApiClient.
     */
    public RequestQueue requestQueue;
    public PeekAndPop peekAndPop;
    /**
     * Holds the offline dialog last shown by refreshContent; both fetch methods cancel it when
     * they start and again after a successful reply, so a working retry closes it.
     */
    public AlertDialog noInternetDialog;

    /**
     * Wires views, adapters and listeners, then starts the first load; the adapters are attached
     * before refreshContent because the reply callbacks notify them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_user_profile);

        firebaseAuth = FirebaseAuth.getInstance();
        // Read only here, so a login change is not seen until the activity is created again.
        SharedPreferences sharedPreferences = getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
        loggedInUserId = sharedPreferences.getString("uid", "");
        profileUserId = getIntent().getStringExtra("user_id");
        videoRecyclerView = findViewById(R.id.recyclerView);
        profileRecyclerView = findViewById(R.id.rviewTrending);
        txtNoVideo = findViewById(R.id.txtNoVideo);
        mainContent = findViewById(R.id.main_content);
        contactAdmin = findViewById(R.id.contact_admin);
        blockUserLayout = findViewById(R.id.block_user_layout);
        imgBack = findViewById(R.id.img_back);
        emptyStateLayout = findViewById(R.id.llNoData);
        btnRetry = findViewById(R.id.btnRetry);
        videoList = new ArrayList<>();
        profileUsers = new ArrayList<>();

        //Horizontal LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Profile records scroll sideways in a single row.
        profileRecyclerView.setLayoutManager(linearLayoutManager);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Request Queue
        requestQueue = Volley.newRequestQueue(this);

        //Profile data list
        followAdapter = new ProfileFollowAdapter(this, profileUsers);
        // The adapter keeps profileUsers itself, which is why the list is created above before
        // this point.
        profileRecyclerView.setAdapter(followAdapter);

        //Swipe layout
        swipeRefresh = findViewById(R.id.swipe);

        //progress bar
        spinKitView = findViewById(R.id.spin_kit);
        com.github.ybq.android.spinkit.style.Wave wave = new com.github.ybq.android.spinkit.style.Wave();
        spinKitView.setIndeterminateDrawable(wave);

        //Floating Action Button
        scrollTopButton = findViewById(R.id.fab);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smoothly scrolls the video grid back to its first item.
                videoRecyclerView.getLayoutManager().smoothScrollToPosition(videoRecyclerView, new RecyclerView.State(), 0);
            }
        });
        contactAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OtherUserProfileActivity.this, ContactAdminActivity.class);
                startActivity(intent);
            }
        });

        //Video List
        gridLayoutManager = new GridLayoutManager(this, 3);
        // Three videos per row; the scroll listener's threshold below depends on this manager.
        videoRecyclerView.setLayoutManager(gridLayoutManager);

        // Long-press preview built from peek_view; the grid is told to ignore touches while a
        // preview is open so it does not scroll underneath.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.blurBackground(false);
        builder.peekLayout(R.layout.peek_view);
        builder.parentViewGroupToDisallowTouchEvents(videoRecyclerView);
        peekAndPop = builder.build();

        // Report taps inside the adapter come back here with the video id and report text and open
        // the email dialog.
        adapter = new ProfileVideosAdapter(this, videoList, peekAndPop, new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                showReportDialog(OtherUserProfileActivity.this, videoId, report);
            }
        });
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.addItemDecoration(new ProfileFragment.GridSpacingItemDecoration(1, 5, true));
        adapter.setListener(new ProfileVideosAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int pos, String videoTitle, String otherUserId, String otherName, String userPhotoUrl) {
                // Opens the player with the tapped position and the uploader's title, id, name and
                // image passed as extras.
                Intent intent = new Intent(OtherUserProfileActivity.this, PlayStatusActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("title", videoTitle);
                intent.putExtra("user_id", otherUserId);
                intent.putExtra("user_name", otherName);
                intent.putExtra("user_image", userPhotoUrl);
                startActivity(intent);
            }

        });
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions start at zero, so the button appears once position 6 (the seventh
                // video, first cell of the third row) is the last visible item, and hides again
                // when scrolling back above it.
                if (gridLayoutManager.findLastVisibleItemPosition() > 5) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.INVISIBLE);

                }
            }
        });
        //Swipe Layout Refresh Layout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyStateLayout.setVisibility(View.GONE);
                // The swipe indicator is cleared at once; spinKitView shows progress while the
                // requests run.
                swipeRefresh.setRefreshing(false);
                // Both lists are emptied and the adapters notified right away, so stale items
                // disappear while the asynchronous requests are still pending.
                profileUsers.clear();
                videoList.clear();
                refreshContent();
                adapter.notifyDataSetChanged();
                followAdapter.notifyDataSetChanged();
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));
        txtNoVideo.setText("This user's video was not found.!\nThe video that is not approved yet!");
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the video list is cleared here; profileUsers is emptied when the profile
                // reply arrives.
                if (videoList != null) {
                    videoList.clear();
                }
                refreshContent();
                emptyStateLayout.setVisibility(View.GONE);
            }
        });
        //Initial load
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadFlag is a shared static flag that fetchUserVideoIds sets; a value of 1 or 2 makes
        // returning here reload once, and resetting it to 0 stops repeat reloads. Both cases do
        // the same work.
        switch (AppConfig.reloadFlag) {
            case 1:
                emptyStateLayout.setVisibility(View.GONE);
                profileUsers.clear();
                videoList.clear();
                refreshContent();
                adapter.notifyDataSetChanged();
                followAdapter.notifyDataSetChanged();
                AppConfig.reloadFlag = 0;
                break;
            case 2:
                emptyStateLayout.setVisibility(View.GONE);
                profileUsers.clear();
                videoList.clear();
                refreshContent();
                adapter.notifyDataSetChanged();
                followAdapter.notifyDataSetChanged();
                AppConfig.reloadFlag = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the report dialog for one video; setCancelable(false) blocks back and
     * outside taps, so only Cancel or a successful report closes it.
     */
    public void showReportDialog(Context context, String videoId, String report) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        // getWindow can return null, so the transparent background is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_email, null);
        dialog.setContentView(view);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        TextView txtReport = view.findViewById(R.id.txt_report);
        TextInputEditText emailInput = view.findViewById(R.id.et_email);
        TextInputLayout emailLayout = view.findViewById(R.id.til_title2);
        SpinKitView progressBar = view.findViewById(R.id.progressBar);
        com.github.ybq.android.spinkit.style.Wave drawable = new com.github.ybq.android.spinkit.style.Wave();
        progressBar.setIndeterminateDrawable(drawable);

        // Opens with the email field shown and the spinner hidden; the report listeners swap these
        // two while a request runs and swap them back afterwards.
        emailLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // Passes this activity rather than the context argument because the listener needs its
        // userEmail field, requestQueue and validation helpers.
        txtReport.setOnClickListener(new ReportDialogClickListener(this, emailInput, emailLayout, progressBar, dialog, videoId, report));

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * True only for non-empty text that matches Android's EMAIL_ADDRESS pattern; text with nothing
     * after the @ fails.
     */
    public boolean isValidEmail(TextInputEditText emailInput) {
        String email = emailInput.getText().toString();
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the field has no characters; a field of spaces counts as not empty and then
     * fails isValidEmail instead.
     */
    public boolean isEmailEmpty(TextInputEditText emailInput) {
        String email = emailInput.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Online with a signed-in Firebase user, this starts the profile-then-videos chain; online
     * without one, nothing is requested and the indicators stay as they were. Offline, it stops
     * the swipe indicator and shows a new dialog that cannot be cancelled, whose refresh button
     * retries only when a network is up.
     */
    public final void refreshContent() {
        if (isNetworkConnected()) {
            if (firebaseAuth.getCurrentUser() != null) {
                fetchUserProfile();
            }
        } else {
            swipeRefresh.setRefreshing(false);

            ViewGroup viewGroup = findViewById(android.R.id.content);
            // Inflated against the content view only to get layout params and not attached there;
            // the AlertDialog hosts it.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            com.github.ybq.android.spinkit.style.Wave drawable = new com.github.ybq.android.spinkit.style.Wave();
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again on each tap; when online, the button is
                    // swapped for the spinner and fetchUserProfile is called directly, and that
                    // call cancels this dialog without repeating the Firebase check made above.
                    if (isNetworkConnected()) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        fetchUserProfile();
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
    }

    /**
     * First of the two chained requests: it posts the viewed user's id and the logged-in id, fills
     * profileUsers from the user_profile_data array, then calls fetchUserVideoIds whether the
     * reply worked or not, so the spinner shown here is hidden by the second request.
     */
    public void fetchUserProfile() {
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            spinKitView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", profileUserId);
            jsonObject.put("other_user", loggedInUserId);
            new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.otherUserProfileDataFile,
                    jsonObject.toString(), new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, TAG);
                            // Cleared on every reply, error ones included, so a failed reload
                            // leaves the strip empty rather than stale.
                            profileUsers.clear();
                            try {
                                // Items are added only when the reply is not an error and
                                // isSuccess holds; any parse exception is caught here and the
                                // chain still goes on to the video request.
                                if (!ApiClient.isErrorResponse(OtherUserProfileActivity.this, response, false)) {
                                    JSONObject responseObject = ApiClient.parseResponse(response);
                                    if (ApiClient.isSuccess(response)) {
                                        Gson gson = new Gson();
                                        ArrayList<UserItem> profiles = gson.fromJson(responseObject.getJSONArray("user_profile_data").toString(), new com.google.gson.reflect.TypeToken<ArrayList<UserItem>>() {
                                        }.getType());
                                        if (profiles != null) {
                                            profileUsers.addAll(profiles);
                                            Log.e(TAG, "Size videoList: " + profileUsers.size());
                                            if (noInternetDialog != null) {
                                                noInternetDialog.cancel();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            followAdapter.notifyDataSetChanged();
                            Log.e(TAG, "Count : " + followAdapter.getItemCount());
                            // The videos are requested only after the profile reply, so within one
                            // chain the two loads never overlap.
                            fetchUserVideoIds();
                        }

                        @Override
                        public void onError() {
                            // As for an error reply: the video request ends the loading state.
                            fetchUserVideoIds();
                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request of the chain: it posts only the viewed user's id, refills videoList, stops
     * both loading indicators, shows the empty view when no reply succeeded, and picks the profile
     * or blocked layout.
     */
    public void fetchUserVideoIds() {
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            spinKitView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", profileUserId);

            new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.otherUserProfileVideosFile,
                    jsonObject.toString(), new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, TAG);
                            // Cleared before parsing so a failed or null reply leaves an empty
                            // grid.
                            videoList.clear();
                            // Stays false unless a non-error reply reports success.
                            boolean status = false;
                            try {
                                if (!ApiClient.isErrorResponse(OtherUserProfileActivity.this, response, false)) {
                                    JSONObject responseObject = ApiClient.parseResponse(response);
                                    status = ApiClient.isSuccess(response);
                                    if (status) {
                                        Gson gson = new Gson();
                                        ArrayList<VideoItem> videos = gson.fromJson(responseObject.getJSONArray("user_profile_data").toString(), new com.google.gson.reflect.TypeToken<ArrayList<VideoItem>>() {
                                        }.getType());
                                        if (videos != null) {
                                            videoList.addAll(videos);
                                        }
                                        Log.e(TAG, "Size videoIds: " + videoList.size());
                                        if (noInternetDialog != null) {
                                            noInternetDialog.cancel();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            swipeRefresh.setRefreshing(false);
                            spinKitView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            followAdapter.notifyDataSetChanged();
                            Log.e(TAG, "Count : " + followAdapter.getItemCount());
                            // For example, an error reply leaves status false and shows the empty
                            // view even though response is not null, while a successful reply with
                            // zero videos keeps the empty view hidden.
                            if (response == null || !status) {
                                emptyStateLayout.setVisibility(View.VISIBLE);
                            }

                            // reloadFlag is set to match whichever layout is shown: 1 makes the
                            // next onResume reload, 0 leaves it alone.
                            SharedPreferences sharedPreferences = getSharedPreferences("block_user", Context.MODE_PRIVATE);
                            // When the preference is missing, the default "true" is used and the
                            // blocked layout is shown.
                            String blockState = sharedPreferences.getString("block", "true");
                            if (blockState.equals("true")) {
                                AppConfig.reloadFlag = 1;
                                mainContent.setVisibility(View.GONE);
                                blockUserLayout.setVisibility(View.VISIBLE);
                            } else {
                                AppConfig.reloadFlag = 0;
                                mainContent.setVisibility(View.VISIBLE);
                                blockUserLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            // A failed request is handled as one that got no answer.
                            onResponse(null);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks every network the system reports and returns true at the first one in the CONNECTED
     * state; a missing connectivity service or no connected network gives false. It is used before
     * loads, on the offline dialog's refresh and before sending a report.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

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

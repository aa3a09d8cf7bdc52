/*
 * Shows a three-column grid of the users returned by the followers endpoint (AppConfig.baseUrl +
 * AppConfig.userFollowersFile) for the ID passed in the "user_id" intent extra. onCreate wires the
 * views and listeners, then calls loadUsers. loadUsers either calls fetchFollowers, when a network
 * is connected and a Firebase user is signed in, or shows a no-internet dialog with its own retry
 * button. Swipe refresh, the retry button and onResume (when AppConfig.reloadFlag is 1) all clear
 * the shared users list and call loadUsers again. The fetch callback refills that list, hides the
 * spinners, notifies the adapter and shows noDataLayout when nothing was loaded.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.Volley;

import com.lorbevio.statuslike.R;
import app.adapter.FollowersAdapter;
import app.network.ApiClient;
import app.config.AppConfig;
import app.model.UserItem;
import app.downloads.ui.ProfileFragment;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.DialogUtils;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserFollowersActivity extends AppCompatActivity {

    /**
     * Tag used by the logging calls in the response callback.
     */
    public String className = UserFollowersActivity.class.getSimpleName();
    /**
     * This list is passed to the adapter in onCreate. The code only clears and refills it in
     * place, then calls notifyDataSetChanged on the adapter.
     */
    public ArrayList<UserItem> users;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public SpinKitView loadingView;
    public Button retryButton;
    public TextView noVideoText;
    public FollowersAdapter adapter;
    public FirebaseAuth firebaseAuth;
    public ImageView backButton;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout fabLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * At most one no-internet dialog is referenced at a time. It is cancelled before a new one is
     * created, when a fetch starts and after a successful load.
     */
    public AlertDialog noInternetDialog;
    /**
     * Read from the intent in onCreate and sent as the request's "user_id" parameter.
     * getStringExtra gives null when the extra is absent.
     */
    public String userId;

    @Override
    public void onResume() {
        super.onResume();

        // A value of 1 in the shared AppConfig.reloadFlag asks for a reload when this screen
        // returns to the foreground. Resetting it to 0 makes that reload happen once per request.
        if (AppConfig.reloadFlag == 1) {
            loadingView.setVisibility(View.VISIBLE);
            users.clear();
            loadUsers();
            // Notifying right after the clear shows an empty grid while the request runs. The
            // response callback notifies again once data arrives.
            adapter.notifyDataSetChanged();
            AppConfig.reloadFlag = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followers);

        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        firebaseAuth = FirebaseAuth.getInstance();

        recyclerView = findViewById(R.id.recyclerView);
        noVideoText = findViewById(R.id.txtNoVideo);
        backButton = findViewById(R.id.img_back);
        noDataLayout = findViewById(R.id.llNoData);
        retryButton = findViewById(R.id.btnRetry);

        users = new ArrayList<>();
        Volley.newRequestQueue(UserFollowersActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefresh = findViewById(R.id.swipe);
        loadingView = findViewById(R.id.spin_kit);
        Wave wave = new Wave();
        loadingView.setIndeterminateDrawable(wave);

        fabLayout = findViewById(R.id.fab);
        fabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the first item; the button is only visible once the user has
                // scrolled down (see the scroll listener).
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        // Three columns per row, which sets how many items the visibility threshold below covers.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FollowersAdapter(this, users);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ProfileFragment.GridSpacingItemDecoration(1, 5, true));

        adapter.setItemListener(new FollowersAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String userId) {
                Intent intent = new Intent(UserFollowersActivity.this, OtherUserProfileActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions 0 to 5 fill the first two rows of three. For example, the button
                // appears once position 6, the first item of the third row, becomes the last
                // visible one.
                if (gridLayoutManager.findLastVisibleItemPosition() > 5) {
                    fabLayout.setVisibility(View.VISIBLE);
                } else {
                    fabLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is stopped at once; progress is shown instead by
                // loadingView, which fetchFollowers makes visible.
                swipeRefresh.setRefreshing(false);
                users.clear();
                loadUsers();
                adapter.notifyDataSetChanged();
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));

        noVideoText.setText("Please Wait A Little..!");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears before reloading so the grid does not keep stale users. The empty-state
                // layout is hidden only after loadUsers has been called.
                if (users != null) {
                    users.clear();
                }
                loadUsers();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        loadUsers();

    }

    /**
     * Has three outcomes: a fetch, the no-internet dialog, or nothing at all when a network is up
     * but no Firebase user is signed in.
     */
    public final void loadUsers() {
        if (isNetworkAvailable()) {
            if (firebaseAuth.getCurrentUser() != null) {
                fetchFollowers();
            }
        } else {
            swipeRefresh.setRefreshing(false);

            ViewGroup viewGroup = findViewById(android.R.id.content);
            // Inflated against the content view with attachToRoot false, so the dialog, not the
            // activity layout, becomes the view's parent.
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            final Button retryButton = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            final Wave wave = new Wave();
            progressBar.setIndeterminateDrawable(wave);
            // The dialog opens with its retry button shown and its progress bar hidden.
            progressBar.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // A dialog still open from an earlier call would lose its reference and never close.
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back presses and outside touches cannot close it. It closes only through the cancel
            // calls in the next loadUsers and in fetchFollowers.
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks connectivity on each tap. When connected, it calls fetchFollowers
                    // directly, which cancels this dialog as its first step, so the progress bar
                    // is shown only briefly.
                    if (!isNetworkAvailable()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.INVISIBLE);
                        fetchFollowers();
                    }
                }
            });
        }
    }

    /**
     * Cancels any no-internet dialog, shows loadingView and sends {"user_id": userId} through
     * ApiClient. Results arrive in the listener.
     */
    public void fetchFollowers() {
        // Catches a JSONException from building the parameters or an exception thrown by
        // sendRequest. Either is only printed, and loadingView stays visible.
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }

            loadingView.setVisibility(View.VISIBLE);

            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            ApiClient apiClient = new ApiClient(this);
            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.userFollowersFile,
                    params.toString(), new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, className);
                            // Each response replaces the list rather than appending, so repeated
                            // fetches do not duplicate users.
                            users.clear();
                            boolean loadData = false;
                            try {
                                if (!ApiClient.isErrorResponse(UserFollowersActivity.this, response, false)) {
                                    JSONObject jsonObject = ApiClient.parseResponse(response);
                                    boolean isSuccess = ApiClient.isSuccess(response);
                                    // Data is used only when the response passes both the error
                                    // check and the success check. Otherwise loadData stays false.
                                    if (isSuccess) {
                                        loadData = true;
                                        Gson parser = new Gson();
                                        // Gson maps the "user_profile_data" array into UserItem
                                        // objects; its toString() is reparsed because Gson does
                                        // not read org.json types.
                                        ArrayList<UserItem> userList = parser.fromJson(jsonObject.getJSONArray("user_profile_data").toString(), new TypeToken<ArrayList<UserItem>>() {
                                        }.getType());
                                        if (userList != null) {
                                            users.addAll(userList);
                                        }
                                        Log.e(className, "Size videoIds: " + users.size());
                                        if (noInternetDialog != null) {
                                            noInternetDialog.cancel();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // These steps run for every outcome, including errors and exceptions
                            // caught above, so the spinners always stop.
                            swipeRefresh.setRefreshing(false);
                            loadingView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // A null response (the onError path) or a response without success
                            // shows the empty-state layout. A successful response with an empty
                            // array leaves the grid empty without it.
                            if (response == null || !loadData) {
                                noDataLayout.setVisibility(View.VISIBLE);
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

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                // Any network reported in the CONNECTED state counts, whatever its type.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Also reached when the service or its network array is null.
        return false;
    }

}

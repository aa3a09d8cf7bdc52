/*
 * Shows the videos found for the text in the "search" intent extra as a paged list, either one
 * column or a two-column grid depending on AppConfig.selectedFilterId. onCreate sets up the views
 * and adapter and calls checkNetworkAndLoad, which either calls fetchSearchResults or shows a
 * no-internet dialog whose refresh button retries. Paging state is shared through
 * AppConfig.searchPage, searchFirstPageSize and searchHasMore. The scroll listener asks for the
 * next page when the last item is fully visible and canLoadMore is true, and each reply appends to
 * videoList, refreshes the adapter and sets canLoadMore back to true. The adapter's report
 * callback opens an email dialog whose send button is handled by ReportClickListener, which uses
 * this activity's checks, network test and request queue.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.FeedAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;
import app.util.DialogUtils;

import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {

    public Button retryButton;
    public ImageView backButton;
    public RequestQueue requestQueue;
    public TextView noVideoText, titleText;
    public AlertDialog noInternetDialog;
    public LinearLayout noDataLayout;
    public RelativeLayout scrollToTopButton;
    /**
     * searchString is replaced in onCreate by the intent extra, which is null if the extra is
     * absent; userEmail is written by ReportClickListener and read when its request builds the
     * form.
     */
    public String userEmail, searchString = "";
    /**
     * True when the previous page has finished and another page may be
     * requested. The scroll listener sets it false before each request, so only one page request
     * is in flight at a time.
     */
    public boolean canLoadMore = false;
    public RecyclerView recyclerView;
    /**
     * Only one of the two layout managers is created, chosen by selectedFilterId; the scroll
     * listener picks the same one by repeating that test.
     */
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public FeedAdapter searchAdapter;
    public ArrayList<VideoItem> videoList;
    public SpinKitView progressView;
    public String logTag = SearchResultActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        searchString = getIntent().getStringExtra("search");
        recyclerView = findViewById(R.id.recyclerView);
        videoList = new ArrayList<VideoItem>();
        noVideoText = findViewById(R.id.txtNoVideo);
        noDataLayout = findViewById(R.id.llNoData);
        retryButton = findViewById(R.id.btnRetry);
        titleText = findViewById(R.id.txtTitle);
        titleText.setText("Search Result");
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Paging restarts from page 1 on each new screen. The first-page checks below (reference
        // page size, the no-data view) depend on searchPage being 1 for the first request.
        AppConfig.searchPage = 1;
        progressView = findViewById(R.id.spin_kit);
        com.github.ybq.android.spinkit.style.Wave wave = new com.github.ybq.android.spinkit.style.Wave();
        progressView.setIndeterminateDrawable(wave);
        // Filter id "0" gives a vertical list; any other value gives a two-column grid with 15
        // pixels of spacing.
        if (AppConfig.selectedFilterId.equals("0")) {
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            int spanCount = 2;
            int spacing = 15;
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        }

        // ReportClickListener adds its report requests to this queue; search requests go through
        // ApiClient instead.
        requestQueue = Volley.newRequestQueue(this);
        searchAdapter = new FeedAdapter(SearchResultActivity.this, videoList, new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                showReportDialog(SearchResultActivity.this, videoId, report);
            }
        });
        recyclerView.setAdapter(searchAdapter);

        scrollToTopButton = findViewById(R.id.fab);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        searchAdapter.setListener(new FeedAdapter.OnVideoActionListener() {
            @Override
            public void onVideoAction(int position, String videoTitle, String userId, String userName, String userImage) {
                // The player screen gets the tapped position plus the video title and the
                // uploader's id, name and image as extras.
                Intent playIntent = new Intent(SearchResultActivity.this, PlayStatusActivity.class);
                playIntent.putExtra("position", position);
                playIntent.putExtra("title", videoTitle);
                playIntent.putExtra("user_id", userId);
                playIntent.putExtra("user_name", userName);
                playIntent.putExtra("user_image", userImage);
                startActivity(playIntent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // lastCompleteItem drives paging, while the last partly visible position drives
                // the scroll-to-top button, which shows once any item past index 5 is on screen,
                // for example when the seventh item appears.
                int lastCompleteItem = AppConfig.selectedFilterId.equals("0") ?
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() :
                        gridLayoutManager.findLastCompletelyVisibleItemPosition();
                if ((AppConfig.selectedFilterId.equals("0") ? linearLayoutManager.findLastVisibleItemPosition() :
                        gridLayoutManager.findLastVisibleItemPosition()) > 5) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.INVISIBLE);
                }
                // last item reached: request the next page
                if (lastCompleteItem == searchAdapter.getItemCount() - 1) {
                    Log.d(logTag, "Calling");
                    // This flag stops the listener, which fires on every scroll step, from
                    // starting a second request while one page loads. It is cleared even when
                    // searchHasMore is false, and then stays false until a reply sets it again.
                    if (canLoadMore) {
                        canLoadMore = false;
                        // AppConfig.searchHasMore is set false once a page comes back with a
                        // different size from the first page, which stops paging for this search.
                        if (AppConfig.searchHasMore) {
                            Log.e(logTag, "loading : Loading");
                            // The page number goes up before the request; fetchSearchResults sends
                            // this number and steps it back if the reply fails.
                            AppConfig.searchPage++;
                            checkNetworkAndLoad();
                        }

                    }
                }
            }
        });

        noVideoText.setText("Please Wait A Little..!");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry empties the list but leaves AppConfig.searchPage as it is, so the same
                // page number is requested again.
                if (videoList != null)
                    videoList.clear();
                checkNetworkAndLoad();
                noDataLayout.setVisibility(View.GONE);
            }
        });
        // First load, which asks for page 1 because searchPage was just reset.
        checkNetworkAndLoad();
    }

    /**
     * Builds and shows the report dialog for one video; the report text comes from the adapter's
     * callback and is sent together with the email the user types.
     */
    public void showReportDialog(final Context context, final String videoId, final String report) {
        final Dialog dialog;
        dialog = new Dialog(context);
        // Not cancelable, so the dialog closes only through the cancel button or a report the
        // server accepts.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_email, null);
        dialog.setContentView(view);
        TextView cancelButton = view.findViewById(R.id.txt_cancel);
        TextView sendButton = view.findViewById(R.id.txt_report);
        TextInputEditText emailInput = view.findViewById(R.id.et_email);
        TextInputLayout textInputLayout = view.findViewById(R.id.til_title2);

        SpinKitView spinner = view.findViewById(R.id.progressBar);
        com.github.ybq.android.spinkit.style.Wave spinnerDrawable = new com.github.ybq.android.spinkit.style.Wave();
        spinner.setIndeterminateDrawable(spinnerDrawable);

        // Starting state: input shown and spinner hidden, the pair that ReportClickListener swaps
        // back and forth.
        textInputLayout.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.INVISIBLE);
        // The activity itself is passed, not the context argument, since ReportClickListener needs
        // it for userEmail, the email checks and the request queue.
        sendButton.setOnClickListener(new ReportClickListener(this
                , emailInput
                , textInputLayout
                , spinner
                , dialog
                , videoId
                , report));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isValidEmail(TextInputEditText emailText) {
        String email = emailText.getText().toString();
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isEmailEmpty(TextInputEditText emailText) {
        return TextUtils.isEmpty(emailText.getText().toString());
    }

    /**
     * Loads the current AppConfig.searchPage if any network is connected, otherwise shows a dialog
     * that is not cancelable and whose refresh button retries the load.
     */
    public final void checkNetworkAndLoad() {
        if (isNetworkConnected()) {
            fetchSearchResults();
        } else {
            // Each offline call builds a new dialog and stores it in noInternetDialog, which
            // fetchSearchResults cancels when it runs.
            ViewGroup container = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, container, false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            com.github.ybq.android.spinkit.style.Wave spinnerDrawable = new com.github.ybq.android.spinkit.style.Wave();
            progressBar.setIndeterminateDrawable(spinnerDrawable);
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
                public void onClick(View view) {
                    if (!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        // fetchSearchResults cancels this dialog first, so the spinner shown just
                        // above goes away together with it.
                        fetchSearchResults();
                    }
                }
            });
        }
    }

    public void fetchSearchResults() {
        try {
            // Cancelling here, before the request, closes the offline dialog as soon as a
            // refresh-button fetch starts.
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            progressView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            // The body carries the search text, the current page number and the filter id under
            // these exact keys.
            jsonObject.put("search_string", this.searchString);
            jsonObject.put("page_number", AppConfig.searchPage);
            jsonObject.put("is_fullsrceen", AppConfig.selectedFilterId);

            new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.searchListFile, jsonObject.toString(), new ApiClient.ResponseListener() {
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }

                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, SearchResultActivity.this.logTag);
                    boolean isSuccess = false;
                    try {
                        // Parsing runs only when ApiClient finds no error in the reply; otherwise
                        // isSuccess stays false and the cleanup below treats the page as failed.
                        if (!ApiClient.isErrorResponse(SearchResultActivity.this, response, false)) {
                            JSONObject responseObject = ApiClient.parseResponse(response);
                            isSuccess = ApiClient.isSuccess(response);
                            if (isSuccess) {
                                ArrayList<VideoItem> videoItems = new Gson().fromJson(responseObject.getJSONArray("status_video_list").toString(), new com.google.gson.reflect.TypeToken<ArrayList<VideoItem>>() {
                                }.getType());
                                // Example: page 1 returns 10 items, so searchFirstPageSize becomes
                                // 10; a later page with 10 keeps searchHasMore true, and a page
                                // with 4 sets it false.
                                if (AppConfig.searchPage == 1) {
                                    AppConfig.searchFirstPageSize = videoItems.size();
                                }
                                // a shorter page than the first one means there is nothing more to load
                                if (AppConfig.searchFirstPageSize != videoItems.size()) {
                                    AppConfig.searchHasMore = false;
                                } else {
                                    AppConfig.searchHasMore = true;
                                }
                                videoList.addAll(videoItems);

                                if (noInternetDialog != null) {
                                    noInternetDialog.cancel();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are only logged; the shared cleanup below still runs.
                        e.printStackTrace();
                    }
                    if (noInternetDialog != null) {
                        noInternetDialog.cancel();
                    }
                    // Runs after every reply, success or not: the spinner is hidden, the adapter
                    // is refreshed and the scroll listener may request again.
                    progressView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    canLoadMore = true;
                    // The no-data view appears only when the first page fails or gets no answer; a
                    // successful first page with zero items leaves it hidden, and a failure on a
                    // later page decrements searchPage below instead.
                    if ((response == null && AppConfig.searchPage == 1) || (!isSuccess && AppConfig.searchPage == 1)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    if (!isSuccess && AppConfig.searchPage > 1) {
                        // The next scroll asks for the failed page again.
                        AppConfig.searchPage--;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state, and false if the service or its list is null.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] allNetworks = connectivityManager.getAllNetworkInfo();
            if (allNetworks != null) {
                for (int i = 0; i < allNetworks.length; i++) {
                    if (allNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets offsets for each grid cell so that the gaps between columns come out even, with or
     * without spacing on the outer edges.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Example with spanCount 2, spacing 15 and includeEdge true: column 0 gets left 15 and
            // right 7, column 1 gets left 8 and right 15, so the middle gap is 7 + 8 = 15, the
            // same as each outer edge.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets spacing on top, and every row gets it below, so each
                // vertical gap is one spacing as well.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0 and each inner gap is split between its two
                // neighbours; every row after the first gets spacing on top.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

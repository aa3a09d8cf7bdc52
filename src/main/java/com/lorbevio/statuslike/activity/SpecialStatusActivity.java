/*
 * Shows a paged feed of status videos fetched from the server, as one column when
 * AppConfig.selectedFilterId is "0" and as a two-column grid otherwise. onCreate wires the views,
 * adapter, scroll, refresh and retry handlers, then calls loadStatuses, which either calls
 * fetchStatusPage or shows a no-internet dialog whose button calls fetchStatusPage once a network
 * is connected. Paging state is split between static AppConfig fields (statusListPage,
 * statusListFirstPageSize, statusListHasMore) and the canLoadMore flag, which is cleared when the
 * next page is requested and set again after each response. Reporting a video opens an email
 * dialog: ReportClickListener checks the email, ReportRequest posts it through Volley, and
 * ReportResponseListener or ReportErrorListener restore the dialog's views.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.FeedAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.SuccessResponse;
import app.model.VideoItem;
import app.util.DialogUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpecialStatusActivity extends AppCompatActivity {
    /**
     * Only the one of gridLayoutManager and linearLayoutManager picked by the filter check in
     * onCreate is created; the scroll listener repeats the same check, so it never reads the other
     * one.
     */
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same list, so pages are appended here and shown by
     * notifyDataSetChanged; refresh and retry clear it.
     */
    public ArrayList<VideoItem> statusList;
    public TextView noVideoText, titleView;
    public LinearLayout noDataLayout;
    public Button retryButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SpinKitView progressView;
    public ImageView backButton;
    public String userEmail;
    /**
     * Only the report requests go through this Volley queue; the feed itself is loaded through
     * ApiClient.
     */
    public RequestQueue requestQueue;
    public FeedAdapter adapter;
    public RelativeLayout fabLayout;
    /**
     * Keeps the scroll listener from requesting a second page while one is pending. It starts
     * false, so reaching the bottom before the first response does nothing, and fetchStatusPage
     * sets it to true after each response, whether or not that response held data.
     */
    public boolean canLoadMore = false;

    public String TAG = SpecialStatusActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_status);
        recyclerView = findViewById(R.id.recyclerView);
        statusList = new ArrayList<>();
        noVideoText = findViewById(R.id.txtNoVideo);
        noDataLayout = findViewById(R.id.llNoData);
        retryButton = findViewById(R.id.btnRetry);
        swipeRefreshLayout = findViewById(R.id.swipe);
        // The title is the banner title with its first character upper-cased, so "new" is shown as
        // "New".
        titleView = findViewById(R.id.txtTitle);
        // bannerTitle needs at least one character; an empty string makes substring(0, 1) throw.
        titleView.setText(AppConfig.bannerTitle.substring(0, 1).toUpperCase() + AppConfig.bannerTitle.substring(1));

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every new screen starts from page 1, because statusListPage lives in AppConfig and not in
        // this activity.
        AppConfig.statusListPage = 1;

        progressView = findViewById(R.id.spin_kit);
        Wave drawable = new Wave();
        progressView.setIndeterminateDrawable(drawable);

        // Filter "0" gives a vertical single-column list; any other value gives a two-column grid
        // with 15 px gaps that include the outer edges.
        if (AppConfig.selectedFilterId.equals("0")) {
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpecialStatusActivity.GridSpacingItemDecoration(2, 15, true));
        }

        requestQueue = Volley.newRequestQueue(this);
        // The report callback from each item opens the email dialog for that video and reason.
        adapter = new FeedAdapter(this, statusList, new ReportCallback() {
            @Override
            public void onReport(String videoId, String reason) {
                showReportDialog(SpecialStatusActivity.this, videoId, reason);
            }
        });
        recyclerView.setAdapter(adapter);

        fabLayout = findViewById(R.id.fab);
        fabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls smoothly back to position 0; the button is shown only once the list has
                // been scrolled past its first few items.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        adapter.setListener(new FeedAdapter.OnVideoActionListener() {
            @Override
            public void onVideoAction(int position, String videoTitle, String userId, String userName, String userImage) {
                // The tapped position and the uploader's id, name and image go to
                // PlayStatusActivity as extras.
                Intent intent = new Intent(SpecialStatusActivity.this, PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", videoTitle);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastCompleteItem;
                int lastVisibleItem;

                if (AppConfig.selectedFilterId.equals("0")) {
                    lastCompleteItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastCompleteItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                }

                // Position 6 is the first to pass this test, so the button appears once the
                // seventh item comes into view and hides again when the list is scrolled back
                // above it.
                if (lastVisibleItem > 5) {
                    fabLayout.setVisibility(View.VISIBLE);
                } else {
                    fabLayout.setVisibility(View.INVISIBLE);
                }

                // Fires when the last adapter item is fully on screen; with 10 items that is
                // position 9. On an empty list both sides are -1, and canLoadMore still guards the
                // request.
                if ((lastCompleteItem) == (adapter.getItemCount() - 1)) {
                    Log.d(TAG, "Calling");
                    if (canLoadMore) {
                        // The flag is cleared even when no more pages exist, so scrolling to the
                        // bottom again sends nothing until a refresh brings a new response.
                        canLoadMore = false;
                        if (AppConfig.statusListHasMore) {
                            // The page number is advanced before the request because
                            // fetchStatusPage sends AppConfig.statusListPage as "page_number".
                            AppConfig.statusListPage += 1;
                            loadStatuses();
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the page reset to 1 so statusListFirstPageSize is
                // measured again on the first response; the pull spinner is stopped at once while
                // progressView shows the load.
                statusList.clear();
                AppConfig.statusListPage = 1;
                loadStatuses();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));

        // Text of the no-data layout, which fetchStatusPage shows when the first page fails.
        noVideoText.setText("Please Wait A Little..!");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry empties the list but leaves statusListPage as it is, so it reloads the
                // current page.
                if (statusList != null) {
                    statusList.clear();
                }
                loadStatuses();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        loadStatuses();
    }

    /**
     * Builds a non-cancelable dialog from dialog_email, so only Cancel or a successful report
     * closes it. The Report button gets a ReportClickListener holding this dialog's views with the
     * video id and reason; the email field starts visible and the loader hidden, and the listeners
     * swap the two while a request is pending.
     */
    public void showReportDialog(Context context, final String videoId, final String reason) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_email, null);

        dialog.setContentView(dialogView);

        TextView cancelText = dialogView.findViewById(R.id.txt_cancel);
        TextView reportTxt = dialogView.findViewById(R.id.txt_report);
        TextInputEditText emailInput = dialogView.findViewById(R.id.et_email);
        TextInputLayout emailLayout = dialogView.findViewById(R.id.til_title2);
        SpinKitView loader = dialogView.findViewById(R.id.progressBar);
        loader.setIndeterminateDrawable(new Wave());
        emailLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.INVISIBLE);
        reportTxt.setOnClickListener(new SpecialStatusActivity.ReportClickListener(this, emailInput, emailLayout, loader, dialog, videoId, reason));

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isValidEmail(TextInputEditText et) {
        String emailAddress = et.getText().toString();
        return !TextUtils.isEmpty(emailAddress) && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    public boolean isEmpty(TextInputEditText text) {
        return TextUtils.isEmpty(text.getText().toString());
    }

    /**
     * Online, this goes straight to fetchStatusPage. Offline, it stops the pull spinner and shows
     * a non-cancelable dialog; that dialog closes only when fetchStatusPage runs, because
     * fetchStatusPage cancels it.
     */
    public final void loadStatuses() {
        if (isNetworkConnected()) {
            fetchStatusPage();
        } else {
            swipeRefreshLayout.setRefreshing(false);

            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);

            Button btn = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btn.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // Kept in a field so fetchStatusPage can cancel it.
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The connection is checked again on each tap; while still offline the button
                    // stays, otherwise a progress bar replaces it until fetchStatusPage cancels
                    // the dialog.
                    if (!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.INVISIBLE);
                        fetchStatusPage();
                    }
                }
            });
        }
    }

    /**
     * Holds the latest no-internet dialog; each offline call to loadStatuses replaces it.
     */
    public AlertDialog noInternetDialog;

    /**
     * Posts a JSON body with the current page number and the filter id to baseUrl plus
     * bannerListFile, then appends the parsed "status_video_list" to statusList and updates the
     * AppConfig paging fields. A thrown exception while building the request is printed and leaves
     * the progress view as it is.
     */
    public void fetchStatusPage() {
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            progressView.setVisibility(View.VISIBLE);
            JSONObject parameters = new JSONObject();

            parameters.put("page_number", AppConfig.statusListPage);
            parameters.put("is_fullsrceen", AppConfig.selectedFilterId);

            new ApiClient(this).sendRequest(AppConfig.baseUrl + AppConfig.bannerListFile, parameters.toString(),
                    new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            // Stays false unless the response passes both the error check and
                            // ApiClient.isSuccess; the no-data check at the end depends on it.
                            boolean healthy = false;
                            DialogUtils.log("response: ", response, TAG);
                            try {
                                if (!ApiClient.isErrorResponse(SpecialStatusActivity.this, response, false)) {
                                    JSONObject data = ApiClient.parseResponse(response);
                                    healthy = ApiClient.isSuccess(response);

                                    if (healthy) {
                                        Gson parser = new Gson();
                                        ArrayList<VideoItem> videoList = parser.fromJson(data.getJSONArray("status_video_list").toString(),
                                                new TypeToken<ArrayList<VideoItem>>() {
                                                }.getType());

                                        // Only page 1 sets statusListFirstPageSize, so every later page is
                                        // compared with the first page's size. Refresh must reset
                                        // statusListPage to 1 so this is measured again.
                                        if (AppConfig.statusListPage == 1) {
                                            // For example, a first page of 20 and a second of 20
                                            // keep statusListHasMore true; a third page of 7 sets
                                            // it false, so the scroll listener requests no fourth
                                            // page.
                                            AppConfig.statusListFirstPageSize = videoList.size();
                                        }

                                        // a page as large as the first one means more pages may follow
                                        if (AppConfig.statusListFirstPageSize != videoList.size()) {
                                            AppConfig.statusListHasMore = false;
                                        } else {
                                            AppConfig.statusListHasMore = true;
                                        }
                                        statusList.addAll(videoList);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed; the UI reset below still runs,
                                // so the loader hides and canLoadMore is set again.
                                e.printStackTrace();
                            }

                            // These steps run for every response, successful or not, which is what
                            // lets the scroll listener request the next page.
                            swipeRefreshLayout.setRefreshing(false);
                            progressView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            canLoadMore = true;

                            // The no-data layout is shown only when the first page fails; a failed
                            // later page keeps the items already loaded. A successful first page
                            // with no items does not show it.
                            if ((response == null && AppConfig.statusListPage == 1) || (!healthy && AppConfig.statusListPage == 1)) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a missing ConnectivityManager or network array gives false.
     */
    public boolean isNetworkConnected() {
        Context context = getBaseContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Carries the dialog's views and the report data for one dialog; the request and both response
     * listeners reach the activity and these views through it.
     */
    public static class ReportClickListener implements View.OnClickListener {
        public final SpecialStatusActivity activity;
        public final TextInputEditText emailInput;
        public final TextInputLayout emailLayout;
        public final SpinKitView loader;
        public final Dialog dialog;
        public final String videoId;
        public final String report;

        public ReportClickListener(SpecialStatusActivity activity, TextInputEditText emailInput, TextInputLayout emailLayout,
                            SpinKitView loaderView, Dialog dialog, String videoId, String report) {
            this.activity = activity;
            this.emailInput = emailInput;
            this.emailLayout = emailLayout;
            this.loader = loaderView;
            this.dialog = dialog;
            this.videoId = videoId;
            this.report = report;
        }

        @Override
        public void onClick(View view) {
            // The email is stored on the activity because ReportRequest.getParams reads it from
            // there when Volley builds the request body.
            activity.userEmail = emailInput.getText().toString();
            // The empty check runs first so an empty field gets its own message instead of the
            // format error.
            if (activity.isEmpty(emailInput)) {
                emailInput.setError("Email Is Required");
            } else if (!activity.isValidEmail(emailInput)) {
                emailInput.setError("Enter Valid Email");
            } else {
                if (activity.isNetworkConnected()) {
                    emailLayout.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.VISIBLE);
                    // Method 1 is Volley's POST, so getParams supplies the form body; the email
                    // field is hidden and the loader shown until a listener restores them.
                    ReportRequest request = new ReportRequest(this, 1, AppConfig.videoReportUrl, new ReportResponseListener(this), new ReportErrorListener(this));
                    activity.requestQueue.add(request);
                } else {
                    Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Parses the reply as SuccessResponse. success equal to 1 shows a confirmation and dismisses
     * the dialog; any other value asks the user to retry and leaves the dialog open. Both paths
     * bring the email field back and hide the loader.
     */
    public static class ReportResponseListener implements Response.Listener {
        public final ReportClickListener clickListener;

        public ReportResponseListener(ReportClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onResponse(Object response) {
            String apiResponse = (String) response;
            if (apiResponse != null) {
                Gson parser = new Gson();
                SuccessResponse message = parser.fromJson(apiResponse, SuccessResponse.class);
                if (message.success == 1) {
                    Toast.makeText(clickListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                    clickListener.dialog.dismiss();
                } else {
                    Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
                }
                clickListener.emailLayout.setVisibility(View.VISIBLE);
                clickListener.loader.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On a network or server error the dialog stays open with the email field restored, so the
     * user can press Report again.
     */
    public static class ReportErrorListener implements Response.ErrorListener {
        public final ReportClickListener clickListener;

        public ReportErrorListener(ReportClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            clickListener.emailLayout.setVisibility(View.VISIBLE);
            clickListener.loader.setVisibility(View.INVISIBLE);
            Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A StringRequest whose form parameters are read from the ReportClickListener when Volley
     * calls getParams, so they hold the id, reason and email of the dialog that sent it.
     */
    public static class ReportRequest extends StringRequest {
        public final ReportClickListener clickListener;

        public ReportRequest(ReportClickListener clickListener, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.clickListener = clickListener;
        }

        // form parameters of the report request
        @Override
        public Map<String, String> getParams() {
            // The keys video_id, report and email are the form field names sent to videoReportUrl.
            final Map<String, String> params = new HashMap<>();
            params.put("video_id", clickListener.videoId);
            params.put("report", clickListener.report);
            params.put("email", clickListener.activity.userEmail);
            return params;
        }
    }

    /**
     * Splits the spacing among the columns so every gap between columns, and each outer edge when
     * includeEdge is set, is one spacing wide.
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


            // The adapter position decides the column and whether the item sits in the first row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 15, column 0 gets left 15 and right 7, and column 1
                // gets left 8 and right 15, because 15/2 is 7 in integer division; the gap between
                // columns is 7 + 8 = 15.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top inset; every item has a bottom inset, so rows are
                // one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 8, and column 1 gets left 7 and
                // right 0, so only the inner gap of 15 remains.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Every row after the first gets a top inset, which separates the rows without
                // adding space above the first one.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

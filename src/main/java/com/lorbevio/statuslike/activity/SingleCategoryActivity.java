/*
 * Shows a paged feed of videos for one category named in the launching Intent, appending each page
 * from the server to a list that a FeedAdapter displays. onCreate wires the views, picks a
 * vertical list or a two-column grid from AppConfig.selectedFilterId, and calls
 * checkConnectionAndLoad. That method either runs fetchVideos or shows a no-internet dialog whose
 * refresh button retries. Scrolling to the end, pull-to-refresh and the retry button all return to
 * checkConnectionAndLoad, with paging state kept in static AppConfig fields plus the canLoadMore
 * flag. Reporting an item opens an email dialog whose ReportClickListener validates the address
 * and posts a Volley ReportRequest, while ReportResponseListener and ReportErrorListener restore
 * the dialog afterwards.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.FeedAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.SuccessResponse;
import app.model.VideoItem;
import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SingleCategoryActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    /**
     * Passed to FeedAdapter in onCreate and afterwards only cleared or appended in place, never
     * reassigned; fetchVideos adds each page to the end, and refresh and retry clear it.
     */
    public ArrayList<VideoItem> statusList;
    /**
     * Only one of the two managers is created in onCreate, chosen by AppConfig.selectedFilterId.
     * The scroll listener repeats the same check to decide which one to read, so it relies on the
     * filter holding the value it had when the screen was created.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout scrollTopLayout;

    public String categoryName;
    public String categoryId;
    public TextView noVideoText;
    public LinearLayout noDataLayout;
    public Button retryButton;
    public AlertDialog noInternetDialog;
    public TextView titleView;
    public ImageView backImage;

    /**
     * Stops a second request for the next page from starting: the scroll listener clears it before
     * loading, and the response handler in fetchVideos sets it again after success and failure
     * alike. It starts false, so scrolling before the first response loads nothing.
     */
    public boolean canLoadMore = false;

    /**
     * Used only for report posts from ReportClickListener; video pages go through ApiClient
     * instead.
     */
    public RequestQueue requestQueue;

    /**
     * Written by ReportClickListener.onClick and read by ReportRequest.getParams when Volley
     * builds the request body, so the post carries the last address typed before sending.
     */
    public String email;
    public String tag = SingleCategoryActivity.class.getSimpleName();
    public com.github.ybq.android.spinkit.SpinKitView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_category);

        // Both values come from the extras "categoryID" and "categoryName". The id is sent as
        // category_id in every page request, and the name becomes the screen title.
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");

        recyclerView = findViewById(R.id.recyclerView);
        statusList = new ArrayList<>();
        noVideoText = findViewById(R.id.txtNoVideo);
        noDataLayout = findViewById(R.id.llNoData);
        retryButton = findViewById(R.id.btnRetry);
        swipeRefresh = findViewById(R.id.swipe);
        titleView=findViewById(R.id.txtTitle);
        // Only the first character is upper-cased and the rest is kept as given, so "music" is
        // shown as "Music".
        titleView.setText(categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1));
        backImage=findViewById(R.id.imgBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pages start at 1. The value is reset on every entry because AppConfig.statusListPage is
        // static and may still hold another screen's last page.
        AppConfig.statusListPage=1;

        progressView = findViewById(R.id.spin_kit);
        com.github.ybq.android.spinkit.style.Wave wave = new com.github.ybq.android.spinkit.style.Wave();
        progressView.setIndeterminateDrawable(wave);

        // Filter "0" gives a single-column vertical list. Any other value gives a two-column grid
        // with 15 pixels of spacing that also pads the outer edges.
        if(AppConfig.selectedFilterId.equals("0")){
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }else{
            gridLayoutManager = new GridLayoutManager(this,2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15, true));
        }

        requestQueue = Volley.newRequestQueue(this);
        // Opens the email report dialog for the tapped video, passing on the report text the
        // adapter supplies.
        adapter = new FeedAdapter(this, statusList,new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                showReport(SingleCategoryActivity.this, videoId, report);
            }


        });

        recyclerView.setAdapter(adapter);

        scrollTopLayout = findViewById(R.id.fab);

        scrollTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smoothly scrolls whichever layout manager is in use back to position 0.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        // Opens PlayStatusActivity with the tapped position, the title and the uploader's id, name
        // and image as extras.
        adapter.setListener(new FeedAdapter.OnVideoActionListener() {
            @Override
            public void onVideoAction(int position, String videoTitle, String userId, String userName, String userImage) {
                Intent intent = new Intent(SingleCategoryActivity.this, PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", videoTitle);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                startActivity(intent);
            }
        });

        // On every scroll, shows or hides the scroll-to-top button and checks whether the last
        // loaded item is fully in view, which triggers the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int lastVisibleItem;
                if(AppConfig.selectedFilterId.equals("0")){
                    lastVisibleItem=linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The button appears once any item past index 5 is even partly visible.
                    // Example: items 3 to 7 on screen gives 7 > 5, so it shows, and it hides again
                    // once the last visible index drops to 5 or below.
                    if(linearLayoutManager.findLastVisibleItemPosition()>5){
                        scrollTopLayout.setVisibility(View.VISIBLE);
                    }else{
                        scrollTopLayout.setVisibility(View.INVISIBLE);
                    }
                }else{
                    lastVisibleItem=gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    if(gridLayoutManager.findLastVisibleItemPosition()>5){
                        scrollTopLayout.setVisibility(View.VISIBLE);
                    }else{
                        scrollTopLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // Example: with 20 items loaded, the next page is requested when item 19 is
                // completely visible.
                if (lastVisibleItem == adapter.getItemCount() - 1) {
                    Log.d(tag, "Calling");
                    if (canLoadMore) {
                        // Cleared before the request so that further scroll events during the load
                        // start nothing. If statusListHasMore is false, no request is made and the
                        // flag stays false until a refresh or retry load produces a response.
                        canLoadMore = false;
                        // Paging continues only while AppConfig.statusListHasMore is true. fetchVideos
                        // sets it from the size of the latest page.
                        if (AppConfig.statusListHasMore) {
                            AppConfig.statusListPage++;
                            checkConnectionAndLoad();
                        }
                    }
                }

            }
        });

        // Clearing the list and resetting to page 1 makes the next response count as the first
        // page, which recomputes AppConfig.statusListFirstPageSize.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified right away, so the old items
                // disappear while the request runs. The swipe spinner is stopped at once, and
                // fetchVideos shows progressView for the load instead.
                statusList.clear();
                AppConfig.statusListPage=1;
                checkConnectionAndLoad();
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));

        noVideoText.setText("Please Wait A Little..!");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry clears the list but leaves AppConfig.statusListPage unchanged, so it
                // reloads the current page number and then hides the no-data layout.
                if (statusList != null) {
                    statusList.clear();
                }
                checkConnectionAndLoad();
                noDataLayout.setVisibility(View.GONE);

            }
        });

        checkConnectionAndLoad();
    }

    /**
     * Builds a dialog from dialog_email with the email field shown and the spinner hidden. The
     * Cancel button and a report response with success 1 are the ways the shown code closes it.
     */
    public void showReport(Context context, String videoId, String report) {
        final Dialog dialog = new Dialog(context);

        // Back presses and outside touches do not close it, so the user leaves through Cancel or a
        // successful send.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_email, null);
        dialog.setContentView(dialogView);

        final TextView cancel = dialogView.findViewById(R.id.txt_cancel);
        final TextView ok = dialogView.findViewById(R.id.txt_report);
        final TextInputEditText emailInput = dialogView.findViewById(R.id.et_email);
        final TextInputLayout emailLayout = dialogView.findViewById(R.id.til_title2);
        final com.github.ybq.android.spinkit.SpinKitView progressBar = dialogView.findViewById(R.id.progressBar);
        com.github.ybq.android.spinkit.style.Wave wave = new com.github.ybq.android.spinkit.style.Wave();
        progressBar.setIndeterminateDrawable(wave);
        emailLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // Everything the send needs is held by ReportClickListener, and the response and error
        // listeners reach the dialog, views and activity through it.
        ok.setOnClickListener(new ReportClickListener(this,emailInput,emailLayout,progressBar,dialog,videoId,report));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * Returns false for empty text. Otherwise it returns whether the whole string matches the
     * platform Patterns.EMAIL_ADDRESS pattern.
     */
    public boolean isValidEmail(TextInputEditText email) {

        String target = email.getText().toString();
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Returns true only for empty text, the same test as the first branch of isValidEmail. onClick
     * calls it first so that empty input gets its own message.
     */
    public boolean isEmailEmpty(TextInputEditText email) {

        String target = email.getText().toString();
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With a connection it loads at once. Otherwise it stops the swipe spinner and shows a new
     * dialog that cannot be cancelled. Its refresh button rechecks the connection and, once
     * online, calls fetchVideos, which cancels that dialog.
     */
    public final void checkConnectionAndLoad() {

        if (isNetworkConnected()) {
            fetchVideos();
        } else {

            swipeRefresh.setRefreshing(false);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            Button refresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            com.github.ybq.android.spinkit.style.Wave wave = new com.github.ybq.android.spinkit.style.Wave();
            progressBar.setIndeterminateDrawable(wave);

            progressBar.setVisibility(View.INVISIBLE);
            refresh.setVisibility(View.VISIBLE);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // Kept in a field so fetchVideos can cancel it when a load starts. Each offline call
            // builds a new dialog and overwrites this reference.
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While still offline the button stays in view and nothing is requested, so
                    // the dialog remains up and another tap checks again.
                    if (!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        refresh.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.INVISIBLE);
                        fetchVideos();
                    }
                }
            });
        }
    }

    /**
     * Requests page AppConfig.statusListPage of this category and appends the results to statusList.
     * Callers must clear the list and reset the page first when they want a fresh load.
     */
    public void fetchVideos() {

        // JSONObject.put can throw JSONException, which the outer catch swallows. In that case no
        // request is sent.
        try {

            // Closes the no-internet dialog if one was shown, so a load started from its refresh
            // button also removes it.
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }

            progressView.setVisibility(View.VISIBLE);
            JSONObject data = new JSONObject();
            data.put("category_id", categoryId);
            // The page number comes from the static counter that the scroll listener increments
            // and refresh resets.
            data.put("page_number", AppConfig.statusListPage);
            // Filter "1" sends the horizontal language ids as language_id; every other filter sends
            // the vertical ones.
            String languageId=AppConfig.selectedFilterId.equals("1")?AppConfig.horizontalLanguageIds:AppConfig.verticalLanguageIds;
            data.put("language_id", languageId);
            // The filter id itself is also sent, under the key is_fullsrceen.
            data.put("is_fullsrceen", AppConfig.selectedFilterId);


            ApiClient apiClient = new ApiClient(this);
            // The URL is AppConfig.baseUrl followed by AppConfig.categoryVideoFile, and the body
            // is the JSON text built above.
            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.categoryVideoFile, data.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {

                    DialogUtils.log("response: ", response, tag);

                    boolean isSuccess = false;
                    try {

                        // Responses that ApiClient flags as errors skip parsing and count as a
                        // failure for the handling below.
                        if (!ApiClient.isErrorResponse(SingleCategoryActivity.this,response, false)) {
                            JSONObject responseObject=ApiClient.parseResponse(response);
                            isSuccess=ApiClient.isSuccess(response);
                            if (isSuccess) {
                                // The TypeToken keeps the generic element type, so Gson builds
                                // VideoItem objects rather than maps.
                                ArrayList<VideoItem> tempVideoList = new Gson().fromJson(responseObject.getJSONArray("status_video_list").toString(), new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());

                                // Page 1 sets the expected page size. Example: page 1 returns 20
                                // items, so statusListFirstPageSize is 20. Page 3 returns 12, so statusListHasMore
                                // becomes false and scrolling requests no more pages.
                                if(AppConfig.statusListPage== 1){
                                    AppConfig.statusListFirstPageSize=tempVideoList.size();
                                }

                                if(AppConfig.statusListFirstPageSize!=tempVideoList.size()){
                                    AppConfig.statusListHasMore=false;
                                }else{
                                    AppConfig.statusListHasMore=true;
                                }

                                // Items are appended, not replaced, so pages build up in request
                                // order.
                                statusList.addAll(tempVideoList);
                            }
                        } else {
                            isSuccess=false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after both parsing outcomes: it stops both spinners, redraws the list
                    // and allows the next page request again.
                    swipeRefresh.setRefreshing(false);
                    progressView.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                    // Set after failures too, so the next scroll to the end can try again.
                    canLoadMore = true;

                    // The no-data layout appears only when page 1 fails or gets no response.
                    // Failures on later pages keep the items already shown. A successful but empty
                    // first page does not show it.
                    if(response==null && AppConfig.statusListPage== 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }else if((!isSuccess) && AppConfig.statusListPage== 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // Example: page 3 fails, so the counter drops back to 2, and the next scroll
                    // to the end raises it to 3 and requests it again.
                    if (!isSuccess && AppConfig.statusListPage > 1) {
                        // The next scroll asks for the failed page again.
                        AppConfig.statusListPage--;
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
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when the service or the array is null, or when no network is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holds the activity, dialog views, video id and report text for one report dialog.
     * ReportRequest reads the id and text from it, and both result listeners reach the views
     * through it.
     */
    public static class ReportClickListener implements View.OnClickListener {
        public final SingleCategoryActivity activity;
        public final TextInputEditText emailInput;
        public final TextInputLayout emailLayout;
        public final SpinKitView progressBar;
        public final Dialog dialog;
        public final String videoId;
        public final String report;

        public ReportClickListener(SingleCategoryActivity activity, TextInputEditText emailInput, TextInputLayout emailLayout, SpinKitView progressBar, Dialog dialog, String videoId, String report) {
            this.activity=activity;
            this.emailInput=emailInput;
            this.emailLayout=emailLayout;
            this.progressBar=progressBar;
            this.dialog=dialog;
            this.videoId=videoId;
            this.report=report;
        }

        @Override
        public void onClick(View v) {

            // The typed text is stored before validation, and getParams later reads this field.
            activity.email = emailInput.getText().toString();

            // Empty input is checked first, so it gets "Email Is Required" rather than "Enter
            // Valid Email".
            if (activity.isEmailEmpty(emailInput)) {
                emailInput.setError("Email Is Required");
            } else if (!activity.isValidEmail(emailInput)) {
                emailInput.setError("Enter Valid Email");
            } else {

                if (activity.isNetworkConnected()) {
                    // Swaps the input for the spinner while the post is in flight. The response
                    // and error listeners swap them back.
                    emailLayout.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Sends a POST to AppConfig.videoReportUrl, with the form fields supplied by
                    // ReportRequest.getParams.
                    ReportRequest request = new ReportRequest(this,Request.Method.POST, AppConfig.videoReportUrl, new ReportResponseListener(this), new ReportErrorListener(this));
                    activity.requestQueue.add(request);
                } else {
                    Toast.makeText(activity, "Please check Network", Toast.LENGTH_SHORT).show();
                }


            }


        }
    }

    /**
     * Sends video_id, report and email as form parameters. Volley calls getParams when it builds
     * the body, so the email is read from the activity at that moment.
     */
    public static class ReportRequest extends StringRequest {

        public final ReportClickListener clickListener;

        public ReportRequest(ReportClickListener clickListener, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {

            super(method, url, listener, errorListener);
            this.clickListener=clickListener;

        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("video_id", clickListener.videoId);
            params.put("report", clickListener.report);
            params.put("email", clickListener.activity.email);
            return params;
        }
    }

    /**
     * Parses the raw response string into SuccessResponse. A success value of 1 shows a
     * confirmation and dismisses the dialog; any other value asks the user to try again and leaves
     * the dialog open. For a non-null response the input field is restored in both cases.
     */
    public static class ReportResponseListener implements Response.Listener{
        public final ReportClickListener clickListener;

        public ReportResponseListener(ReportClickListener clickListener) {
            this.clickListener=clickListener;
        }

        @Override
        public void onResponse(Object response) {

            if (response != null) {
                SuccessResponse successResponse = new Gson().fromJson((String) response, SuccessResponse.class);

                if (successResponse.success == 1) {
                    Toast.makeText(clickListener.activity, "Report send successfully", Toast.LENGTH_LONG).show();
                    clickListener.dialog.dismiss();
                } else {
                    Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
                }

                clickListener.emailLayout.setVisibility(View.VISIBLE);
                clickListener.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On any Volley error the input field comes back, the spinner hides and a retry message is
     * shown. The dialog stays open, so the user can send again.
     */
    public static class ReportErrorListener implements Response.ErrorListener{
        public final ReportClickListener clickListener;

        public ReportErrorListener(ReportClickListener clickListener) {
            this.clickListener=clickListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            clickListener.emailLayout.setVisibility(View.VISIBLE);
            clickListener.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(clickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds spacing around grid cells and splits the gap between columns so that all cells keep the
     * same width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount=spanCount;
            this.spacing=spacing;
            this.includeEdge=includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill rows left to right, so the column is the adapter position modulo the span
            // count; with two columns, position 5 is in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2, spacing 15 and integer division: column 0 gets left 15
                // and right 7, and column 1 gets left 8 and right 15. The two inner sides add up
                // to a 15-pixel gap, and the outer edges are 15 each.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing. Every item gets bottom spacing, so rows are
                // 15 apart and the last row keeps a bottom margin.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives column 0 left 0 and right 8, and column 1
                // left 7 and right 0. This keeps the 15-pixel gap between columns with no outer
                // padding, and top spacing goes only to rows after the first.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

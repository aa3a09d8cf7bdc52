/*
 * Builds the popular-videos screen. onCreateView wires the grid, adapter, scroll paging,
 * pull-to-refresh and retry, then calls checkNetworkAndLoad, which either runs fetchVideos or
 * shows a blocking no-internet dialog whose button retries. fetchVideos sends the seed, page and
 * filter values through ApiClient and appends the parsed VideoItem list to videoList, which the
 * adapter shares by reference. The canLoadMore flag is cleared when a scroll reaches the end and
 * set again only when a response is handled. Report taps from the adapter open an email dialog
 * handled by PopularReportClickListener, which uses the email helpers and the Volley queue kept
 * here.
 */
package app.downloads.ui;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.PopularVideosAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;
import app.util.DialogUtils;

/**
 * Shows the popular video list as a two-column grid and pages through the server list as the user
 * scrolls. Paging state lives in shared AppConfig fields, so any other code that changes
 * popularPage, popularFirstPageSize or popularHasMore also changes what this fragment requests next.
 */
public class PopularVideosFragment extends Fragment {
    /**
     * Starts false, so the scroll listener cannot ask for page 2 before the first response has
     * been handled.
     */
    public boolean canLoadMore = false;
    public RelativeLayout fab;
    public GridLayoutManager gridLayoutManager;
    public AlertDialog noInternetDialog;
    public RecyclerView recyclerView;
    /**
     * This queue serves only the report requests, because the list pages go through ApiClient
     * instead.
     */
    public RequestQueue requestQueue;
    public PopularVideosAdapter videoAdapter;
    /**
     * The adapter receives this same list instance, so every clear or addAll is followed by
     * notifyDataSetChanged to redraw the grid.
     */
    public ArrayList<VideoItem> videoList;
    public SpinKitView loadingView;
    public TextView noVideoText;
    public LinearLayout noDataLayout;
    public Button retryButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String tag = PopularVideosFragment.class.getSimpleName();
    /**
     * Written by PopularReportClickListener before validation and read back in its getParams.
     */
    public String email;

    /**
     * Static and given the fragment explicitly, so adapter callbacks can open the dialog. The
     * dialog is not cancelable, which means back presses and outside touches do not close it. Only
     * its buttons or a successful report close it.
     */
    public static void showReportDialog(final PopularVideosFragment fragment, final String videoId, final String reportText) {
        Context context = fragment.getActivity();
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        // The layout is inflated with no parent, so its root layout params are not applied against
        // a container.
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_email, null);
        dialog.setContentView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView txtOk = dialogView.findViewById(R.id.txt_report);
        TextInputEditText etEmail = dialogView.findViewById(R.id.et_email);
        TextInputLayout emailLayout = dialogView.findViewById(R.id.til_title2);
        SpinKitView progressBar = dialogView.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new Wave());

        // Each dialog starts with the email field visible and the spinner hidden, which is the
        // state the report listener restores after a failure.
        emailLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);


        txtOk.setOnClickListener(new PopularReportClickListener(fragment, etEmail, emailLayout, progressBar, dialog, videoId, reportText));
        txtCancel.setOnClickListener(new PopularDismissClickListener(fragment, dialog));

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * When offline, this stops the refresh spinner and builds a new AlertDialog on every call,
     * storing it in noInternetDialog so that fetchVideos can cancel it once a load starts.
     */
    public final void checkNetworkAndLoad() {
        if (isNetworkConnected()) {
            fetchVideos();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, viewGroup, false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);

            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(dialogView);

            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Not cancelable, so in practice only fetchVideos, which cancels it at its start,
            // takes it off screen.
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While still offline the button just stays available. Once online, the
                    // spinner replaces the button and fetchVideos closes this dialog.
                    if (!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        fetchVideos();
                        return;
                    }
                }
            });
        }
    }

    /**
     * Requests the page in AppConfig.popularPage and appends it to videoList. It never clears the
     * list, so callers that restart from an earlier page clear it first.
     */
    public void fetchVideos() {
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            // The loading view stays visible until the response handler hides it, whatever the
            // outcome.
            loadingView.setVisibility(View.VISIBLE);

            JSONObject param = new JSONObject();
            // The same seed is sent with every page until a refresh or a new view picks another
            // one.
            param.put("seed", AppConfig.popularSeed);
            param.put("page_number", AppConfig.popularPage);
            param.put("language_id", AppConfig.horizontalLanguageIds);
            param.put("is_fullsrceen", AppConfig.selectedFilterId);

            ApiClient apiClient = new ApiClient(getActivity());
            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.popularListFile, param.toString(), new ApiClient.ResponseListener() {
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, tag);
                    boolean status = false;
                    try {
                        // The body is parsed only when ApiClient does not report an error.
                        // Otherwise status stays false and the fallback at the end applies.
                        if (!ApiClient.isErrorResponse(getActivity(), response, false)) {

                            JSONObject mainJson = ApiClient.parseResponse(response);
                            // Any exception while parsing also leaves status false, because the
                            // catch below skips everything after the throw.
                            status = ApiClient.isSuccess(response);
                            if (status) {

                                JSONArray viewsArray = mainJson.getJSONArray("status_video_list");
                                ArrayList<VideoItem> status_video_list = new Gson().fromJson(viewsArray.toString(), new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());

                                // The first page's size becomes the expected page size. A later
                                // page with a different count clears popularHasMore, which stops
                                // further paging. For example, pages of 20, 20 and then 7 items
                                // leave popularHasMore false after the third page.
                                if (AppConfig.popularPage == 1) AppConfig.popularFirstPageSize = status_video_list.size();

                                if (AppConfig.popularFirstPageSize != status_video_list.size()) {
                                    AppConfig.popularHasMore = false;
                                } else {
                                    AppConfig.popularHasMore = true;
                                }
                                // Pages are appended, so the list grows by one page each time a
                                // scroll reaches the end.
                                videoList.addAll(status_video_list);
                                noDataLayout.setVisibility(View.GONE);
                                Log.e(tag, "Size popularList: " + videoList.size());
                                if(noInternetDialog!=null)
                                    noInternetDialog.cancel();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This cleanup runs for successes, failures and the null response that onError
                    // passes in.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingView.setVisibility(View.GONE);
                    // refresh the list
                    videoAdapter.notifyDataSetChanged();
                    // Re-enabled after every response, failed ones included, so the next scroll to
                    // the end can try again.
                    canLoadMore = true;
                    // When page 1 fails, the no-data layout is shown. When a later page fails, for
                    // example page 3, the page drops back to 2, and the next scroll increments it
                    // to 3 again.
                    if (response==null && AppConfig.popularPage==1)
                        noDataLayout.setVisibility(View.VISIBLE);
                    else if (!status && AppConfig.popularPage==1)
                        noDataLayout.setVisibility(View.VISIBLE);
                    // A failed later page is asked for again by the next scroll to the end.
                    else if (!status)
                        AppConfig.popularPage--;
                }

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
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A null manager, a null array or no connected entry gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popular, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The list is created before the adapter so that both share the same instance.
        videoList = new ArrayList<>();
        swipeRefreshLayout = rootView.findViewById(R.id.swipe);
        loadingView = rootView.findViewById(R.id.spin_kit);
        Wave spinnerDrawable = new Wave();
        loadingView.setIndeterminateDrawable(spinnerDrawable);
        noVideoText = rootView.findViewById(R.id.txtNoVideo);
        noDataLayout = rootView.findViewById(R.id.llNoData);
        retryButton = rootView.findViewById(R.id.btnRetry);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        requestQueue = Volley.newRequestQueue(getActivity());

        videoAdapter = new PopularVideosAdapter(getActivity(), videoList, new ReportCallback() {

            @Override
            public void onReport(String videoId, String reportText) {
                showReportDialog(PopularVideosFragment.this, videoId, reportText);
            }
        });

        recyclerView.setAdapter(videoAdapter);
        // Two columns with 15 pixels of spacing, including the outer edges. The arithmetic is
        // traced in GridSpacingDecoration.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 15, true));

        // Every new view starts from page 1. nextInt(5000) + 1 gives a seed between 1 and 5000.
        AppConfig.popularPage = 1;
        AppConfig.popularSeed = new Random().nextInt(5000) + 1;

        videoAdapter.setItemListener(new PopularVideosAdapter.ItemActionListener() {
            @Override
            public void onItemClick(final int position, final String title, final String user_id, final String user_name, final String user_image) {
                Intent intent = new Intent(getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", title);
                intent.putExtra("user_id", user_id);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_image", user_image);
                getActivity().startActivity(intent);
            }
        });


        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scroll back to the top
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll-to-top button appears once the last visible item is at adapter
                // position 6 or later, which is the fourth row of the two-column grid.
                if (gridLayoutManager.findLastVisibleItemPosition() > 5) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }
                // canLoadMore is cleared even when popularHasMore is false, and only a response sets
                // it again. After a short page, further scrolling requests nothing.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == videoAdapter.getItemCount() - 1 && canLoadMore) {
                    canLoadMore = false;
                    if (AppConfig.popularHasMore) {
                        // The page is incremented before loading because fetchVideos sends
                        // whatever popularPage holds at that moment.
                        AppConfig.popularPage++;
                        checkNetworkAndLoad();
                    }
                }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 with a new seed and empties the adapter. popularHasMore and
                // popularFirstPageSize keep their values until the next first-page response overwrites them.
                videoList.clear();
                // The spinner is stopped at once rather than left running for the whole load.
                swipeRefreshLayout.setRefreshing(false);
                AppConfig.popularSeed = new Random().nextInt(5000) + 1;
                AppConfig.popularPage = 1;
                checkNetworkAndLoad();
                // The request is asynchronous, so this notify shows the cleared grid until the
                // response appends the new first page.
                videoAdapter.notifyDataSetChanged();

            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));
        noVideoText.setText("Please Wait A Little..!");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the video list and load again
                if (videoList != null) videoList.clear();
                checkNetworkAndLoad();
                noDataLayout.setVisibility(View.GONE);
            }
        });
        // The initial load. It runs after all listeners and the page reset above are in place.
        checkNetworkAndLoad();
        return rootView;
    }

    /**
     * Non-empty text that matches Android's Patterns.EMAIL_ADDRESS counts as valid.
     */
    public boolean isValidEmail(TextInputEditText target) {
        String emailInput = target.getText().toString();
        return !TextUtils.isEmpty(emailInput) && Patterns.EMAIL_ADDRESS.matcher(emailInput).matches();
    }

    public boolean isEmailEmpty(TextInputEditText target) {
        String emailInput = target.getText().toString();
        return TextUtils.isEmpty(emailInput);
    }

    /**
     * Splits the spacing across the columns so every visible gap is the same width. For example,
     * with 2 columns, spacing 15 and edges included, column 0 gets left 15 and right 7, column 1
     * gets left 8 and right 15, and the middle gap is 7 + 8 = 15.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column is derived from the position, which holds only if every item spans
            // exactly one column.
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top offset, and every item gets a bottom one, so rows
                // end up one spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, with 2 columns and spacing 15, column 0 gets left 0 and right 8,
                // and column 1 gets left 7 and right 0. That leaves a middle gap of 15 and no
                // outer margin.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first get a top offset, so the first row sits flush with the top
                // of the list.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}

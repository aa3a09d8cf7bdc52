/*
 * Shows a home screen with a banner card, a horizontal row of trending videos and a two-column
 * grid of latest videos that loads further pages as the user scrolls to the end. fetchContent
 * checks connectivity, then sends the banner, latest and trending requests, or shows a
 * non-cancelable no-internet dialog whose refresh button sends them again. Paging state (page,
 * seed, more-pages flag, first page size) lives in static AppConfig fields that are also copied to
 * the player screen. canLoadMore holds back the next page request until the previous latest-videos
 * response arrives. Swipe-to-refresh and the retry button clear the latest list and fetch again,
 * and report actions from either adapter open an email dialog.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.lorbevio.statuslike.activity.SpecialStatusActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.LatestVideosAdapter;
import app.adapter.TrendingVideosAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class HorizontalHomeFragment extends Fragment {

    public LinearLayout latestLayout, trendingLayout, noDataLayout;
    public TextView noVideoText;
    public String userEmail;
    public RecyclerView trendingRecycler, recyclerView;
    public LatestVideosAdapter latestAdapter;
    public TrendingVideosAdapter trendingAdapter;
    /**
     * Both adapters are built on these same list objects, so the responses clear or add to them in
     * place and then call notifyDataSetChanged; replacing a list with a new object would leave its
     * adapter showing the old one.
     */
    public ArrayList<VideoItem> latestVideos, trendingVideoList;
    public SwipeRefreshLayout swipeRefresh;
    public GridLayoutManager gridLayoutManager;
    public SpinKitView progressView;
    public RelativeLayout fab;
    public AlertDialog noInternetDialog;
    /**
     * Starts false, so scrolling cannot request a page before the first latest-videos response. It
     * is set back to true after every response.
     */
    public boolean canLoadMore = false;
    public String logTag = HorizontalHomeFragment.class.getSimpleName();
    public Button retryButton;
    public RequestQueue requestQueue;
    public PeekAndPop peekAndPop;
    public CardView bannerCard;
    public ImageView bannerImage;

    /**
     * Static and given the fragment explicitly, so both adapters' report callbacks can open the
     * same dialog. It uses the fragment's activity as the dialog context, and the report and
     * cancel buttons get their own listener objects that share this dialog.
     */
    public static void showReportDialog(HorizontalHomeFragment fragment, String videoId, String report) {
        Context context = fragment.getActivity();
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so back presses and outside taps do not close it; only the cancel or
        // report controls can.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_email, null);
        dialog.setContentView(dialogView);

        TextView cancel = dialogView.findViewById(R.id.txt_cancel);
        TextView reportButton = dialogView.findViewById(R.id.txt_report);
        TextInputEditText etEmail = dialogView.findViewById(R.id.et_email);
        TextInputLayout emailLayout = dialogView.findViewById(R.id.til_title2);
        SpinKitView reportProgress = dialogView.findViewById(R.id.progressBar);

        Wave spinnerDrawable = new Wave();
        reportProgress.setIndeterminateDrawable(spinnerDrawable);

        emailLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the dialog does
        // not change size when the progress is shown later.
        reportProgress.setVisibility(View.INVISIBLE);
        reportButton.setOnClickListener(new HorizontalHomeReportClickListener(fragment, etEmail, emailLayout, reportProgress, dialog, videoId, report));
        cancel.setOnClickListener(new HorizontalHomeDismissClickListener(fragment, dialog));
        // Guards against calling show on a dialog that is already visible; a freshly built dialog
        // is not showing, so in practice it is shown here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        AudienceNetworkAds.initialize(this.getActivity());

        recyclerView = view.findViewById(R.id.recyclerView);
        trendingRecycler = view.findViewById(R.id.rviewTrending);
        bannerCard = view.findViewById(R.id.cardBanner);
        bannerImage = view.findViewById(R.id.imgBanner);
        latestLayout = view.findViewById(R.id.llLatest);
        trendingLayout = view.findViewById(R.id.llTrending);
        noVideoText = view.findViewById(R.id.txtNoVideo);
        noDataLayout = view.findViewById(R.id.llNoData);
        retryButton = view.findViewById(R.id.btnRetry);

        // The lists must exist before the adapters are constructed below, because each adapter
        // receives a reference to its list.
        latestVideos = new ArrayList<>();
        trendingVideoList = new ArrayList<>();
        trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        requestQueue = Volley.newRequestQueue(this.getActivity());

        // Routes a report from the trending row into the shared report dialog, passing the video
        // id and report text through unchanged.
        ReportCallback trendingReportCallback = new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                HorizontalHomeFragment.showReportDialog(HorizontalHomeFragment.this, videoId, report);
            }
        };
        trendingAdapter = new TrendingVideosAdapter(getActivity(), trendingVideoList, trendingReportCallback);
        trendingRecycler.setAdapter(trendingAdapter);

        swipeRefresh = view.findViewById(R.id.swipe);
        progressView = view.findViewById(R.id.spin_kit);
        Wave spinnerDrawable = new Wave();
        progressView.setIndeterminateDrawable(spinnerDrawable);
        fab = view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        // Two columns; this count must match the span count given to GridSpacingDecoration below,
        // or the column arithmetic there would place gaps on the wrong sides.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        PeekAndPop.Builder builder = new PeekAndPop.Builder(getActivity());
        builder.blurBackground(false);
        builder.peekLayout(R.layout.peek_view);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        peekAndPop = builder.build();

        ReportCallback latestReportCallback = new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                HorizontalHomeFragment.showReportDialog(HorizontalHomeFragment.this, videoId, report);
            }
        };
        latestAdapter = new LatestVideosAdapter(getActivity(), latestVideos, peekAndPop, latestReportCallback);
        recyclerView.setAdapter(latestAdapter);
        // Span 2, 15 px spacing, edges included: outer edges and the gap between columns all end
        // up about 15 px wide (see getItemOffsets).
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 15, true));

        // Every new view starts at page 1 with a fresh seed in the range 1 to 5000; the seed is
        // sent with each latest-videos request, so all pages of one session use the same value.
        AppConfig.horizontalHomePage = 1;
        AppConfig.horizontalHomeSeed = new Random().nextInt(5000) + 1;
        latestAdapter.setListener(new LatestVideosAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position, String title, String userId, String userName, String userImage) {
                // Before opening the player, this screen's paging state and list file are copied
                // into the player fields of AppConfig, so the player receives the same page, seed,
                // more-pages flag and first page size that built the grid.
                AppConfig.playerPage = AppConfig.horizontalHomePage;
                AppConfig.playerSeed = AppConfig.horizontalHomeSeed;
                AppConfig.playerHasMore = AppConfig.horizontalHomeHasMore;
                AppConfig.playerFirstPageSize = AppConfig.horizontalHomeFirstPageSize;
                AppConfig.playerListFile = AppConfig.appVideoListFile;
                Intent intent = new Intent(getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", title);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                getActivity().startActivity(intent);
            }
        });

        trendingAdapter.setClickListener(new TrendingVideosAdapter.VideoActionListener() {
            @Override
            public void onItemClick(int position, String title, String userId, String userName, String userImage) {
                // Unlike the latest grid, the trending click copies no paging state, so the
                // AppConfig player fields keep whatever values they held before.
                Intent intent = new Intent(getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", title);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                getActivity().startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll-to-top button appears once the last visible grid position is above 5,
                // that is from the seventh item onward (two rows of two plus one more), and hides
                // again near the top.
                if (gridLayoutManager.findLastVisibleItemPosition() > 5) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }
                // Load the next page once the last item is visible
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == latestAdapter.getItemCount() - 1) {
                    Log.d(logTag, "Calling");
                    // canLoadMore is cleared before checking horizontalHomeHasMore. Repeated
                    // scroll events at the bottom therefore send at most one request. When no more
                    // pages exist, the flag stays false until some later latest-videos response
                    // sets it again.
                    if (canLoadMore) {
                        canLoadMore = false;
                        if (AppConfig.horizontalHomeHasMore) {
                            AppConfig.horizontalHomePage++;
                            fetchContent();
                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because loadLatestVideos shows its own progress
                // view. The list is cleared and paging restarts at page 1 with a new seed, so the
                // fresh page 1 replaces the old items instead of being appended to them.
                swipeRefresh.setRefreshing(false);
                latestVideos.clear();
                AppConfig.horizontalHomeSeed = new Random().nextInt(5000) + 1;
                AppConfig.horizontalHomePage = 1;
                fetchContent();
                latestAdapter.notifyDataSetChanged();
            }
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.black));
        noVideoText.setText("Please Wait A Little..!");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old items are dropped so the fetched page is not added after them. Page and
                // seed are not reset here, so the request uses the current AppConfig values.
                if (latestVideos != null) {
                    latestVideos.clear();
                }
                fetchContent();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        bannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HorizontalHomeFragment.this.startActivity(new Intent(getActivity(), SpecialStatusActivity.class));
            }
        });

        // Called last, after every view, adapter and listener above is set up, because the
        // response handlers use all of them.
        fetchContent();
        return view;
    }

    /**
     * On a connected network the three requests go out together and nothing else happens here.
     * Otherwise the refresh spinner is stopped and a new no-internet dialog is built and stored in
     * noInternetDialog. Each offline call replaces the previous reference, and the load methods
     * cancel whichever dialog the field holds.
     */
    public final void fetchContent() {
        if (isNetworkConnected()) {
            loadBanner();
            loadLatestVideos();
            loadTrendingVideos();
            return;
        }
        swipeRefresh.setRefreshing(false);
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.no_internet_dialog, viewGroup, false);
        Button refreshButton = dialogView.findViewById(R.id.btnRefresh);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        // The dialog is non-cancelable, so it stays on screen until a load method cancels it
        // through this field.
        noInternetDialog = builder.create();
        Window dialogWindow = noInternetDialog.getWindow();
        DialogUtils.setWindowBackground(Color.TRANSPARENT, dialogWindow);
        dialogWindow.getAttributes().windowAnimations = R.style.DialogAnimation;
        noInternetDialog.setCancelable(false);
        noInternetDialog.show();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the device is still offline, the button stays visible for another try.
                // Otherwise the button is swapped for the spinner and the three requests are sent
                // again, and each one cancels the dialog.
                if (!isNetworkConnected()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.INVISIBLE);
                    loadBanner();
                    loadLatestVideos();
                    loadTrendingVideos();
                }
            }
        });
    }

    /**
     * Sends the banner request with no body. A true is_banner shows the card and its image; false
     * hides it. Failures end in the same trailing updates as a success. These also hide the
     * progress view and refresh the trending adapter.
     */
    public void loadBanner() {
        try {
            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.bannerFile, null,
                    new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, logTag);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // When is_banner is false, the card is hidden. When it is true,
                                // the title is stored in AppConfig.bannerTitle and the image is
                                // loaded.
                                if (dataObject.getBoolean("is_banner")) {
                                    AppConfig.bannerTitle = dataObject.getString("title");
                                    bannerCard.setVisibility(View.VISIBLE);
                                    RequestBuilder<Drawable> load = Glide.with(getActivity())
                                            .load(dataObject.getString("image"));
                                    // A copy at one tenth of the full size is loaded as a quick
                                    // placeholder while the full image loads.
                                    load.thumbnail(0.1f);
                                    load.into(bannerImage);
                                } else {
                                    bannerCard.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block, whether or not parsing succeeded. The
                            // spinner is hidden and the trending row is shown even when the banner
                            // failed.
                            progressView.setVisibility(View.GONE);
                            trendingAdapter.notifyDataSetChanged();
                            trendingLayout.setVisibility(View.VISIBLE);
                            Log.e(logTag, DialogUtils.newStringBuilder("Count : ")
                                    .append(trendingAdapter.getItemCount()).toString());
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

    public void loadTrendingVideos() {
        try {
            // Any no-internet dialog still open is cancelled first, since this request is only
            // sent once a connection was found.
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            JSONObject requestBody = new JSONObject();
            requestBody.put("language_id", AppConfig.horizontalLanguageIds);
            requestBody.put("is_fullsrceen", AppConfig.selectedFilterId);

            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.trendingVideoFile, requestBody.toString(),
                    new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, logTag);
                            // The list is cleared on every response, including failed ones, so a
                            // failed request leaves the trending row empty instead of keeping the
                            // stale items.
                            trendingVideoList.clear();
                            try {
                                if (!ApiClient.isErrorResponse(getActivity(), response, false)) {
                                    JSONObject jsonObject = ApiClient.parseResponse(response);
                                    if (ApiClient.isSuccess(response)) {
                                        ArrayList<VideoItem> videoItems = new Gson()
                                                .fromJson(jsonObject.getJSONArray("status_video_list").toString(),
                                                        new TypeToken<ArrayList<VideoItem>>() {
                                                        }.getType());
                                        if (videoItems != null) {
                                            trendingVideoList.addAll(videoItems);
                                            Log.e(logTag, "Size videoList: " + trendingVideoList.size());
                                            if (noInternetDialog != null) {
                                                noInternetDialog.cancel();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressView.setVisibility(View.GONE);
                            trendingAdapter.notifyDataSetChanged();
                            trendingLayout.setVisibility(View.VISIBLE);
                            Log.e(logTag, DialogUtils.newStringBuilder("Count : ")
                                    .append(trendingAdapter.getItemCount()).toString());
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

    public void loadLatestVideos() {
        try {
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            // The progress view is shown for the duration of the request. Every response, success
            // or failure, hides it again.
            progressView.setVisibility(View.VISIBLE);
            JSONObject requestBody = new JSONObject();
            requestBody.put("device_id", AppConfig.deviceId);
            requestBody.put("firebase_id", AppConfig.firebaseToken);
            // Seed and page come from AppConfig, so the scroll listener and swipe refresh choose
            // which page is requested by changing those fields before calling here.
            requestBody.put("seed", AppConfig.horizontalHomeSeed);
            requestBody.put("page_number", AppConfig.horizontalHomePage);
            requestBody.put("language_id", AppConfig.horizontalLanguageIds);

            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.appVideoListFile, requestBody.toString(),
                    new ApiClient.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            DialogUtils.log("response: ", response, logTag);
                            // Stays false for an error response, an unsuccessful one or a parse
                            // failure. The checks after the try block use it to decide on the
                            // empty-state layout and on page rollback.
                            boolean hasData = false;
                            try {
                                if (!ApiClient.isErrorResponse(getActivity(), response, false)) {
                                    JSONObject jsonObject = ApiClient.parseResponse(response);
                                    hasData = ApiClient.isSuccess(response);
                                    if (hasData) {
                                        ArrayList<VideoItem> videoItems = new Gson()
                                                .fromJson(jsonObject.getJSONArray("status_video_list").toString(),
                                                        new TypeToken<ArrayList<VideoItem>>() {
                                                        }.getType());
                                        // The first page's size is the reference for detecting further pages
                                        if (AppConfig.horizontalHomePage == 1) {
                                            AppConfig.horizontalHomeFirstPageSize = videoItems.size();
                                        }
                                        // Example: page 1 returns 20 items, so the reference is
                                        // 20. A later page of 20 keeps horizontalHomeHasMore true. A page
                                        // of 12 (or 0) sets it false, and the scroll listener
                                        // stops requesting further pages.
                                        if (AppConfig.horizontalHomeFirstPageSize != videoItems.size()) {
                                            AppConfig.horizontalHomeHasMore = false;
                                            Log.d(logTag, "TempFalse : " + AppConfig.horizontalHomeFirstPageSize);
                                        } else {
                                            AppConfig.horizontalHomeHasMore = true;
                                            Log.d(logTag, "TempTrue : " + AppConfig.horizontalHomeFirstPageSize);
                                        }
                                        latestVideos.addAll(videoItems);
                                        noDataLayout.setVisibility(View.GONE);
                                        Log.e(logTag, "Size videoIds: " + latestVideos.size());
                                        latestAdapter.notifyDataSetChanged();
                                        latestLayout.setVisibility(View.VISIBLE);
                                        if (noInternetDialog != null) {
                                            noInternetDialog.cancel();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            swipeRefresh.setRefreshing(false);
                            progressView.setVisibility(View.GONE);
                            latestAdapter.notifyDataSetChanged();
                            trendingAdapter.notifyDataSetChanged();
                            // Re-enabled on every response, including failed or unparsable ones.
                            // Reaching the bottom again can then request the next page, as long as
                            // horizontalHomeHasMore is still true.
                            canLoadMore = true;
                            Log.e(logTag, DialogUtils.newStringBuilder("Count : ")
                                    .append(trendingAdapter.getItemCount()).toString());
                            // The no-data layout with its retry button appears only when the first
                            // page produced nothing. A failed later page keeps the items already
                            // shown.
                            if ((response == null && AppConfig.horizontalHomePage == 1) ||
                                    (!hasData && AppConfig.horizontalHomePage == 1)) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            // A failed later page is asked for again by the next scroll to the end.
                            if (!hasData && AppConfig.horizontalHomePage > 1) {
                                // For example, if page 3 fails, the page goes back to 2. The next
                                // scroll to the end raises it to 3 again and repeats the request,
                                // because canLoadMore was just set to true.
                                AppConfig.horizontalHomePage--;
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
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state. It returns false when the service or its network array is null, or when none is
     * connected.
     */
    public boolean isNetworkConnected() {
        NetworkInfo[] allNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && (allNetworkInfo = connectivityManager.getAllNetworkInfo()) != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for non-empty text that matches the platform's EMAIL_ADDRESS pattern, so empty
     * input and malformed addresses are both rejected.
     */
    public boolean isValidEmail(TextInputEditText textInputEditText) {
        String email = textInputEditText.getText().toString();
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for empty text; unlike isValidEmail it does not check the address format.
     */
    public boolean isEmailEmpty(TextInputEditText textInputEditText) {
        return TextUtils.isEmpty(textInputEditText.getText().toString());
    }

    /**
     * Spreads the spacing across the columns so every cell keeps the same width. With includeEdge
     * the outer edges and the first row's top also get the full spacing. Without it, spacing goes
     * only between cells.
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
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int position = recyclerView.getChildAdapterPosition(view);
            // Position modulo the span gives the column, for example position 5 in two columns is
            // column 1. This assumes every item takes one cell.
            int column = position % spanCount;
            if (includeEdge) {
                // With span 2 and spacing 15 in integer arithmetic, column 0 gets left 15 and
                // right 7. Column 1 gets left 15 - 7 = 8 and right 15. The middle gap is 7 + 8 =
                // 15, equal to the outer edges.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, column 0 gets left 0 and right 15 - 7 = 8, and column 1 gets left
                // 7 and right 0. The middle gap is still 15, and only rows after the first get top
                // spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }

    }

}

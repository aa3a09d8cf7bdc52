package app.downloads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.lorbevio.statuslike.activity.SpecialStatusActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.VerticalTrendingVideosAdapter;
import app.adapter.VerticalLatestVideosAdapter;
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

/**
 * Views, lists and adapters are public fields set up in onCreateView; the page number, seed, first
 * page size and has-more flag are static fields of AppConfig, so they are shared by every instance
 * and outlive this one.
 */
public class VerticalHomeFragment extends Fragment {

    /*****************    UI Elements    **************/
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Gate for paging from scrolling: false until the first feed response is handled, cleared when
     * a scroll starts a page request, and set again at the end of every feed response, whether it
     * succeeded or failed.
     */
    public boolean canLoadMore = false;
    /**
     * videoRecyclerView shows the vertical feed held in videoList; trendingRecyclerView is laid
     * out horizontally and shows trendingList.
     */
    public RecyclerView videoRecyclerView, trendingRecyclerView;
    /**
     * Built in onCreateView with the peek_view_vertical layout and handed to the feed adapter,
     * with videoRecyclerView registered as the view group whose touch events are held off during a
     * peek.
     */
    public PeekAndPop peekAndPop;
    /**
     * Shown once the last visible feed row is past position 5; a tap scrolls the feed back to its
     * first item.
     */
    public RelativeLayout scrollTopButton;
    /**
     * Created by loadVideos when no network is found. loadFeedVideos and loadTrendingVideos cancel
     * it when they start and again when data arrives, so any later request closes it.
     */
    public AlertDialog noInternetDialog;
    /**
     * Wave spinner shown when a feed request starts and hidden after any banner, trending or feed
     * response.
     */
    public SpinKitView loadingView;
    /**
     * latestLayout is shown after a feed page arrives, noDataLayout when page 1 yields no accepted
     * data, and trendingLayout after a banner or trending response.
     */
    public LinearLayout latestLayout, noDataLayout, trendingLayout;
    public Button retryButton;
    /**
     * Made visible only when the banner response reports is_banner; tapping it opens
     * SpecialStatusActivity.
     */
    public CardView bannerCard;
    public ImageView bannerImage;
    public TextView noVideoText;

    /*****************    Video List    **************/
    public ArrayList<VideoItem> videoList;
    /**
     * trendingList is cleared and refilled by each trending response, while videoList grows by one
     * page per successful feed response and is cleared only by refresh and retry.
     */
    public ArrayList<VideoItem> trendingList;
    /**
     * Both adapters are built on these lists; each handler that changes a list calls
     * notifyDataSetChanged afterwards so the rows match the data.
     */
    public VerticalLatestVideosAdapter videoAdapter;
    public VerticalTrendingVideosAdapter trendingAdapter;
    /**
     * Kept in a field because the scroll listener reads its visible positions to toggle
     * scrollTopButton and to detect the end of the feed.
     */
    public LinearLayoutManager videoLayoutManager;

    public String logTag = VerticalHomeFragment.class.getSimpleName();
    public RequestQueue requestQueue;
    public String userEmail;

    /**
     * Finishes by calling loadVideos, so the first requests go out before the view is returned,
     * using page 1 and the seed drawn below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_vertical, container, false);

        videoRecyclerView = v.findViewById(R.id.recyclerView);
        trendingRecyclerView = v.findViewById(R.id.rviewTrending);
        latestLayout = v.findViewById(R.id.llLatest);
        bannerCard = v.findViewById(R.id.cardBanner);
        bannerImage = v.findViewById(R.id.imgBanner);
        trendingLayout = v.findViewById(R.id.llTrending);
        noVideoText = v.findViewById(R.id.txtNoVideo);
        noDataLayout = v.findViewById(R.id.llNoData);
        retryButton = v.findViewById(R.id.btnRetry);

        videoList = new ArrayList<>();
        trendingList = new ArrayList<>();

        trendingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        requestQueue = Volley.newRequestQueue(getActivity());
        // Both adapters pass the video id and report text of a reported item to showReportDialog,
        // which opens the email dialog for it.
        trendingAdapter = new VerticalTrendingVideosAdapter(getActivity(), trendingList, new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                showReportDialog(VerticalHomeFragment.this, videoId, report);
            }
        });

        trendingRecyclerView.setAdapter(trendingAdapter);

        swipeRefreshLayout = v.findViewById(R.id.swipe);
        loadingView = v.findViewById(R.id.spin_kit);
        // The SpinKit Wave animation serves as the indeterminate drawable of the loading spinner.
        Wave spinner = new Wave();
        loadingView.setIndeterminateDrawable(spinner);

        scrollTopButton = v.findViewById(R.id.fab);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animates the feed back to position 0 rather than jumping there.
                videoRecyclerView.getLayoutManager().smoothScrollToPosition(videoRecyclerView, new RecyclerView.State(), 0);
            }
        });

        Context requireContext = getContext();
        // A default vertical LinearLayoutManager on the fragment's context.
        videoLayoutManager = new LinearLayoutManager(requireContext);
        videoRecyclerView.setLayoutManager(videoLayoutManager);

        // Peek previews use the vertical peek layout with no blur behind them.
        PeekAndPop.Builder peekBuilder = new PeekAndPop.Builder(getActivity());
        peekBuilder.blurBackground(false);
        peekBuilder.peekLayout(R.layout.peek_view_vertical);
        peekBuilder.parentViewGroupToDisallowTouchEvents(videoRecyclerView);
        peekAndPop = peekBuilder.build();

        videoAdapter = new VerticalLatestVideosAdapter(getActivity(), videoList, peekAndPop, new ReportCallback() {
            @Override
            public void onReport(String videoId, String report) {
                showReportDialog(VerticalHomeFragment.this, videoId, report);
            }
        });

        videoRecyclerView.setAdapter(videoAdapter);

        // Initialize global count variable..
        AppConfig.verticalHomePage = 1;
        // verticalHomePage is the page number sent with each feed request and starts at 1.
        // verticalHomeSeed is the seed, in the range 1..5000, because nextInt(5000) gives 0..4999 and
        // one is added. The seed is kept for every later page until a refresh draws a new one.
        AppConfig.verticalHomeSeed = new Random().nextInt(5000) + 1;

        // A tap passes the item position and the uploader's id, name and image to
        // PlayStatusActivity as extras; the trending listener below sends the same keys.
        videoAdapter.setListener(new VerticalLatestVideosAdapter.OnVideoActionListener() {
            @Override
            public void onVideoClick(int pos, String title, String userId, String userName, String userImage) {

                Intent intent = new Intent(VerticalHomeFragment.this.getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("title", title);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                VerticalHomeFragment.this.getActivity().startActivity(intent);
            }
        });

        trendingAdapter.setClickListener(new VerticalTrendingVideosAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(int pos, String title, String userId, String userName, String userImage) {

                Intent intent = new Intent(VerticalHomeFragment.this.getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("title", title);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                VerticalHomeFragment.this.getActivity().startActivity(intent);
            }
        });

        // Runs on every scroll event, so both checks repeat continuously while the list moves.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Example: with rows 0 to 7 on screen the last visible position is 7, above 5, so
                // the button shows; back at rows 0 to 4 it hides. INVISIBLE keeps its layout
                // space.
                if (videoLayoutManager.findLastVisibleItemPosition() > 5) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.INVISIBLE);
                }

                // The next page loads only when three things hold: the last adapter position is
                // reached, a handled response has set canLoadMore, and verticalHomeHasMore is true.
                // canLoadMore is cleared before verticalHomeHasMore is checked. After a page of a different
                // size, scrolling requests nothing more until a refresh or retry runs loadVideos
                // again.
                if (videoLayoutManager.findLastCompletelyVisibleItemPosition() == videoAdapter.getItemCount() - 1) {
                    // Logged each time the last row is fully visible, whether or not a page is
                    // requested.
                    Log.d(logTag, "Calling");
                    if (canLoadMore) {
                        VerticalHomeFragment.this.canLoadMore = false;
                        if (AppConfig.verticalHomeHasMore) {
                            // Incremented before loading, because loadFeedVideos sends
                            // verticalHomePage as page_number.
                            AppConfig.verticalHomePage++;
                            VerticalHomeFragment.this.loadVideos();
                        }
                    }
                }
            }
        });

        // Refresh clears the feed, draws a new seed in 1..5000 and restarts at page 1.
        // setRefreshing(false) runs before the request, so the pull spinner hides at once and
        // loadFeedVideos shows loadingView instead. trendingList is not cleared here; its response
        // handler clears it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                videoList.clear();
                AppConfig.verticalHomeSeed = new Random().nextInt(5000) + 1;
                AppConfig.verticalHomePage = 1;
                VerticalHomeFragment.this.loadVideos();
                // Notified after the clear so the adapter redraws the emptied list.
                videoAdapter.notifyDataSetChanged();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));

        // Placeholder message set once; nothing else here changes it.
        noVideoText.setText("Please Wait A Little..!");

        // Retry clears the feed but keeps the current seed and page number before reloading; since
        // the no-data layout is only shown on page 1, this requests page 1 again. A failing first
        // page shows noDataLayout again from the feed response.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerticalHomeFragment.this.videoList != null) {
                    VerticalHomeFragment.this.videoList.clear();
                }
                VerticalHomeFragment.this.loadVideos();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        // The banner opens SpecialStatusActivity with no extras.
        bannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent specialIntent = new Intent(VerticalHomeFragment.this.getActivity(), SpecialStatusActivity.class);
                VerticalHomeFragment.this.startActivity(specialIntent);
            }
        });

        loadVideos();

        return v;
    }

    /**
     * Builds a custom Dialog on the fragment's activity from the dialog_email layout. The report
     * action gets the fragment, the email field, its layout, the progress view, the dialog, the
     * video id and the report text; the cancel action gets the fragment and the dialog.
     */
    public static void showReportDialog(final VerticalHomeFragment fragment, final String videoId, final String report) {

        Context context = fragment.getActivity();
        Dialog dialog = new Dialog(context);
        // Not cancelable, so back presses and outside taps leave it open; closing it is left to
        // the click listeners.
        dialog.setCancelable(false);
        // getWindow may be null for a Dialog, so the transparent background is set only when a
        // window exists.
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }

        // Inflated with no parent, so layout params on the root of dialog_email are not applied.
        View alertLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_email, null);
        dialog.setContentView(alertLayout);

        TextView txtCancel = alertLayout.findViewById(R.id.txt_cancel);
        TextView txtReport = alertLayout.findViewById(R.id.txt_report);

        final TextInputEditText email = alertLayout.findViewById(R.id.et_email);
        final TextInputLayout emailLayout = alertLayout.findViewById(R.id.til_title2);

        final SpinKitView progressReport = alertLayout.findViewById(R.id.progressBar);
        progressReport.setIndeterminateDrawable(new Wave());

        // Starts in input state. VerticalHomeReportClickListener swaps the field and the progress while a
        // request runs.
        emailLayout.setVisibility(View.VISIBLE);
        progressReport.setVisibility(View.INVISIBLE);


        txtReport.setOnClickListener(new VerticalHomeReportClickListener(fragment, email, emailLayout, progressReport, dialog, videoId, report));

        txtCancel.setOnClickListener(new VerticalHomeDismissClickListener(fragment, dialog));

        // The Dialog was just created here, so this check passes on each call and the dialog is
        // shown.
        if (!(dialog.isShowing())) {
            dialog.show();
        }
    }

    public boolean isValidEmail(TextInputEditText email) {

        String emailValue = email.getText().toString();
        return (!TextUtils.isEmpty(emailValue) && Patterns.EMAIL_ADDRESS
                .matcher(emailValue)
                .matches());
    }

    /**
     * TextUtils.isEmpty treats only zero length as empty, so a field holding just spaces is not
     * empty here.
     */
    public boolean isEmailEmpty(TextInputEditText email) {
        String emailValue = email.getText().toString();
        return (TextUtils.isEmpty(emailValue));
    }

    // Load All Videos
    public final void loadVideos() {

        // With a network, the banner, feed and trending requests are sent in that order, each with
        // its own response handler.
        if (isNetworkConnected()) {
            loadBanner();
            loadFeedVideos();
            loadTrendingVideos();
        } else {
            swipeRefreshLayout.setRefreshing(false); // Disable the progress bar

            // The activity's content view is used only as the inflation parent so the dialog
            // layout gets layout params; with attach set to false it is not added there.
            ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

            //then we will inflate the custom alert dialog xml that we created
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, viewGroup, false);
            // The dialog starts with its refresh button visible and its progress hidden.
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            //Now we need an AlertDialog.Builder object
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            //setting the view of the builder to our custom view that we already inflated
            builder.setView(dialogView);
            //finally creating the alert dialog and displaying it
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Not cancelable, so it stays until a feed or trending request cancels it.
            noInternetDialog.setCancelable(false);
            // A new dialog is built on each offline call, and the field keeps the latest one.
            noInternetDialog.show();

            // Rechecks the network on each tap. When connected, the button swaps to progress and
            // the three requests are sent directly rather than through loadVideos, and the dialog
            // stays until a feed or trending request cancels it. When still offline, the button
            // stays visible.
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkConnected()) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        loadBanner();
                        loadFeedVideos();
                        loadTrendingVideos();
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Sends no body. When is_banner is true, the title goes to AppConfig.bannerTitle and the image
     * to bannerImage. A parse failure is printed, and the progress is hidden either way.
     */
    public void loadBanner() {
        try {

            ApiClient apiClient = new ApiClient(getActivity());
            // The second argument is null, so no body is sent.
            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.bannerFile, null, new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {

                    DialogUtils.log("response: ", response, logTag);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject videoObj = jsonObject.getJSONObject("data");
                        // getBoolean throws when is_banner is missing or is not a boolean or a
                        // true/false string; the catch then leaves bannerCard as it was.
                        if(videoObj.getBoolean("is_banner")) {
                            AppConfig.bannerTitle = videoObj.getString("title");
                            bannerCard.setVisibility(View.VISIBLE);
                            // Glide is tied to the host activity and loads the image URL from the
                            // response into bannerImage.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(videoObj.getString("image"));
                            requestBuilder.thumbnail(0.1F);
                            requestBuilder.into(bannerImage);
                        } else {
                            bannerCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadingView.setVisibility(View.GONE); // Hide the progress wheel anyway..
                    videoAdapter.notifyDataSetChanged();
                    // trendingLayout is shown by the banner response as well as by the trending
                    // one.
                    trendingLayout.setVisibility(View.VISIBLE);
                    Log.e(logTag, "Count : " + videoAdapter.getItemCount());
                }

                @Override
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while the request is built and handed to ApiClient.
            e.printStackTrace();
        }
    }

    public void loadTrendingVideos() {
        try {

            // Cancelled first, so a retry from the no-internet dialog closes it as soon as this
            // request is sent.
            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }

            JSONObject fieldValues = new JSONObject();
            // Only language and filter ids are sent; there is no seed or page, and each response
            // replaces trendingList as a whole.
            fieldValues.put("language_id", AppConfig.verticalLanguageIds);
            fieldValues.put("is_fullsrceen", AppConfig.selectedFilterId);

            ApiClient apiClient = new ApiClient(getActivity());
            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.trendingVideoFile, fieldValues.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {

                    DialogUtils.log("response: ", response, logTag);
                    // Cleared before parsing, so an error or a failed parse leaves the trending
                    // row empty rather than showing the old list.
                    trendingList.clear();
                    ArrayList<VideoItem> pageVideos;

                    try {
                        // Parsed only when isErrorResponse, called with false as its last
                        // argument, does not flag the response and isSuccess accepts it.
                        if (!ApiClient.isErrorResponse(getActivity(), response, false)) {
                            JSONObject responseObject = ApiClient.parseResponse(response);
                            if (ApiClient.isSuccess(response)) {
                                // The TypeToken keeps the generic element type, so Gson builds
                                // VideoItem objects from the status_video_list array.
                                pageVideos = new Gson().fromJson(responseObject.getJSONArray("status_video_list").toString(), new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());
                                if (pageVideos != null) {
                                    trendingList.addAll(pageVideos); // add data to adapter
                                    Log.e(logTag, "Size videoList: " + trendingList.size());
                                    if (noInternetDialog != null) {
                                        noInternetDialog.cancel();
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // The trending response also hides the spinner that the feed request shows.
                    loadingView.setVisibility(View.GONE); // Hide the progress wheel anyway..
                    trendingAdapter.notifyDataSetChanged();
                    trendingLayout.setVisibility(View.VISIBLE);
                    Log.e(logTag, "Count : " + trendingAdapter.getItemCount());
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
     * Appends one page to videoList. The request carries verticalHomeSeed as the seed and verticalHomePage
     * as the page number, so callers must set both before calling.
     */
    public void loadFeedVideos(){
        try {

            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }

            // Shown for every page and hidden again at the end of the response handler, whatever
            // the outcome.
            loadingView.setVisibility(View.VISIBLE); // Show the progress wheel here
            JSONObject fieldValues = new JSONObject();
            fieldValues.put("device_id", AppConfig.deviceId);
            fieldValues.put("firebase_id", AppConfig.firebaseToken);
            // Seed and page are read from AppConfig as set by onCreateView, refresh or the scroll
            // listener.
            fieldValues.put("seed", AppConfig.verticalHomeSeed);
            fieldValues.put("page_number", AppConfig.verticalHomePage);
            fieldValues.put("language_id", AppConfig.verticalLanguageIds);
            fieldValues.put("is_fullsrceen",  AppConfig.selectedFilterId);

            Log.d(logTag, "isFullScreen : " +  AppConfig.selectedFilterId);

            ApiClient apiclient = new ApiClient(getActivity());
            apiclient.sendRequest(AppConfig.baseUrl + AppConfig.appVideoListFile, fieldValues.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {

                    DialogUtils.log("response: ", response, logTag);
                    // hasData is false unless isSuccess accepted the response. A parse failure
                    // after that point leaves it true, so the page is neither rolled back nor
                    // marked as empty.
                    boolean hasData = false;
                    ArrayList<VideoItem> pageVideos;

                    try {
                        if (!ApiClient.isErrorResponse(getActivity(), response, false)) {
                            JSONObject responseObject = ApiClient.parseResponse(response);
                            // This holds the result of ApiClient.isSuccess, so true here means a
                            // successful response.
                            hasData = ApiClient.isSuccess(response);
                            if (hasData) {
                                pageVideos = new Gson().fromJson(responseObject.getJSONArray("status_video_list").toString(), new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());
                                // Page 1 sets verticalHomeFirstPageSize as the reference page size. A later page
                                // of the same size sets verticalHomeHasMore to true, which lets scrolling
                                // request another page; any other size sets it to false and stops
                                // paging. Example: page 1 has 20 items and page 2 has 20, so
                                // paging continues; page 3 has 7, so it stops.
                                if(AppConfig.verticalHomePage == 1){
                                    AppConfig.verticalHomeFirstPageSize = pageVideos.size();
                                }
                                if(AppConfig.verticalHomeFirstPageSize != pageVideos.size()){
                                    AppConfig.verticalHomeHasMore = false;
                                    Log.d(logTag, "TempFalse : " + AppConfig.verticalHomeFirstPageSize);
                                } else {
                                    AppConfig.verticalHomeHasMore = true;
                                    Log.d(logTag, "TempTrue : " + AppConfig.verticalHomeFirstPageSize);
                                }
                                // Pages are appended and never replace earlier ones.
                                videoList.addAll(pageVideos); // add data to adapter
                                noDataLayout.setVisibility(View.GONE);
                                Log.e(logTag, "Size videoList: " + videoList.size());
                                videoAdapter.notifyDataSetChanged();
                                latestLayout.setVisibility(View.VISIBLE);

                                if (noInternetDialog != null) {
                                    noInternetDialog.cancel();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These steps run for every response, successful or not, so the spinners stop
                    // and paging is enabled again.
                    swipeRefreshLayout.setRefreshing(false); // Disable the progress bar
                    loadingView.setVisibility(View.GONE); // Hide the progress wheel anyway..
                    videoAdapter.notifyDataSetChanged();
                    trendingAdapter.notifyDataSetChanged();
                    // Set even after a failure, so the next scroll to the end may try again.
                    canLoadMore = true;
                    Log.e(logTag, "Count : " + trendingAdapter.getItemCount());

                    // && binds tighter than ||, so this reads as a null response on page 1 or no
                    // accepted data on page 1.
                    if (response == null && AppConfig.verticalHomePage == 1
                            || (!hasData && AppConfig.verticalHomePage == 1)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // A failed later page is asked for again by the next scroll to the end.
                    if (!hasData && AppConfig.verticalHomePage > 1) {
                        // Example: page 3 fails, the page goes back to 2, and the next scroll to
                        // the end raises it to 3 again.
                        AppConfig.verticalHomePage--;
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
     * Needs the fragment to be attached, because getContext supplies the system service. Returns
     * true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the service
     * or the array is null or when none is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // test for connection

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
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
}

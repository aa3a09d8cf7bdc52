/*
 * Shows a paged, vertically scrolled list of popular videos and lets the user report one through
 * an email dialog. Paging state lives in static AppConfig fields: a random seed, the page number,
 * the size of page 1 and a has-more flag. onCreateView and the refresh listener reset these
 * fields, and loadVideos updates them from each response. Every load goes through
 * checkNetworkAndLoad, which either calls loadVideos or shows a blocking offline dialog whose
 * button calls loadVideos once a network is up. The scroll listener asks for the next page when
 * the last item is fully visible, guarded by canLoadMore, which each response sets again. The
 * Volley queue and userEmail fields are shared with VerticalPopularReportClickListener.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.adapter.VerticalPopularVideosAdapter;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.VideoItem;
import app.network.ApiClient;
import app.util.DialogUtils;

/**
 * Fragment to display Popular Videos List
 */
public class VerticalPopularVideosFragment extends Fragment {
    public RecyclerView recyclerView;
    public VerticalPopularVideosAdapter adapter;
    public ArrayList<VideoItem> videoList;
    /**
     * False until the first response arrives, so scrolling before then loads nothing; each
     * response sets it to true and each next-page request clears it.
     */
    public boolean canLoadMore = false;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public SpinKitView loadingView;
    public TextView noVideoText;
    public LinearLayout noDataLayout;
    public Button retryButton;
    /**
     * Holds the most recent offline dialog so loadVideos can cancel it once a request is started.
     */
    public AlertDialog noInternetDialog;
    /**
     * Created in onCreateView and also used by VerticalPopularReportClickListener for report
     * requests.
     */
    public RequestQueue requestQueue;
    public String logTag = VerticalPopularVideosFragment.class.getSimpleName();
    /**
     * Written by VerticalPopularReportClickListener from the dialog's email field and read when
     * its request parameters are built.
     */
    public String userEmail;
    public RelativeLayout scrollTopButton;
    public VerticalPopularVideosFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the Volley queue are set up before the adapter and listeners that use them,
        // and the first load runs last.
        View rootView = inflater.inflate(R.layout.fragment_popular_vertical, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        videoList = new ArrayList<VideoItem>();
        swipeRefresh = rootView.findViewById(R.id.swipe);

        loadingView = rootView.findViewById(R.id.spin_kit);
        Wave spinnerDrawable = new Wave();
        loadingView.setIndeterminateDrawable(spinnerDrawable);
        noVideoText= rootView.findViewById(R.id.txtNoVideo);
        noDataLayout=rootView.findViewById(R.id.llNoData);
        retryButton=rootView.findViewById(R.id.btnRetry);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        requestQueue= Volley.newRequestQueue(getActivity());
        // Report taps from a row open the email dialog for that video id and report text.
        adapter = new VerticalPopularVideosAdapter(getActivity(), videoList,new ReportCallback(){

            @Override
            public void onReport(String videoId, String videoReport) {
                showReportDialog(VerticalPopularVideosFragment.this, videoId, videoReport);
            }
        });

        recyclerView.setAdapter(adapter);
        // Each new view starts at page 1 with a fresh seed from 1 to 5000; the same seed is then
        // sent with every page request until a swipe refresh draws a new one.
        AppConfig.verticalPopularPage =1;

        AppConfig.verticalPopularSeed=(new Random().nextInt(5000) + 1);

        adapter.setItemListener(new VerticalPopularVideosAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position, String id, String user_id, String user_name, String user_image) {
                Intent intent=new Intent(getActivity(), PlayStatusActivity.class);
                // The clicked item's id is passed under the key title, beside its position and
                // user fields.
                intent.putExtra("position",position);
                intent.putExtra("title",id);
                intent.putExtra("user_id",user_id);
                intent.putExtra("user_name",user_name);
                intent.putExtra("user_image",user_image);
                getActivity(). startActivity(intent);
            }
        });

        scrollTopButton=rootView.findViewById(R.id.fab);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly back to the first row through the layout manager.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows once the last visible position passes 5, that is
                // from the seventh row on; at position 5 or lower it is hidden.
                if(layoutManager.findLastVisibleItemPosition()>5){

                    scrollTopButton.setVisibility(View.VISIBLE);

                }else{

                    scrollTopButton.setVisibility(View.INVISIBLE);
                }


                // Fires on every scroll event while the last adapter item is fully visible, which
                // is why canLoadMore is cleared before loading.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {

                    if (canLoadMore) {
                        canLoadMore = false;
                        // AppConfig.verticalPopularHasMore is true only when the last page was as large as page
                        // 1, so a shorter page ends paging. canLoadMore stays cleared until
                        // another response arrives.
                        if(AppConfig.verticalPopularHasMore){

                            // The page number is raised before the request so loadVideos sends the
                            // new value.
                            AppConfig.verticalPopularPage++;
                            checkNetworkAndLoad();

                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter told at once, so old rows vanish while page
                // 1 loads again with a new seed.
                videoList.clear();
                // The pull spinner is stopped right away; loadingView shows progress instead.
                swipeRefresh.setRefreshing(false);
                AppConfig.verticalPopularSeed=(new Random().nextInt(5000) + 1);
                AppConfig.verticalPopularPage =1;
                checkNetworkAndLoad();
                adapter.notifyDataSetChanged();

            }
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));

        noVideoText.setText("Please Wait A Little..!");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any rows from an earlier load so the retried page is not added on top of
                // them.
                if (videoList!= null)
                    videoList.clear();
                checkNetworkAndLoad();
                noDataLayout.setVisibility(View.GONE);
            }
        });


        checkNetworkAndLoad();
        return rootView;
    }

    /**
     * The dialog is not cancelable. It closes only through its cancel button or a successful
     * report in VerticalPopularReportClickListener.
     */
    public static void showReportDialog(VerticalPopularVideosFragment fragment, String videoId,String videoReport) {

        Dialog dialog=new Dialog(fragment.getActivity());
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        LayoutInflater layoutInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog becomes its container through setContentView.
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_email, null);
        dialog.setContentView(dialogLayout);

        TextView cancelBtn = dialogLayout.findViewById(R.id.txt_cancel);
        TextView reportBtn = dialogLayout.findViewById(R.id.txt_report);
        TextInputEditText emailInput = dialogLayout.findViewById(R.id.et_email);
        TextInputLayout inputLayout=dialogLayout.findViewById(R.id.til_title2);
        SpinKitView progressView=dialogLayout.findViewById(R.id.progressBar);

        Wave rotatingDrawable = new Wave();
        progressView.setIndeterminateDrawable(rotatingDrawable);
         // Each dialog starts with the input shown and the spinner hidden.
         inputLayout.setVisibility(View.VISIBLE);
         progressView.setVisibility(View.INVISIBLE);
        // The listener gets the dialog and the input and spinner views so it can swap them during
        // the request and dismiss the dialog on success.
        reportBtn.setOnClickListener(new VerticalPopularReportClickListener(fragment, emailInput, inputLayout, progressView, dialog, videoId, videoReport));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public boolean isValidEmail(TextInputEditText emailID) {
        String myEmailID = emailID.getText().toString();
        // Returns true only for non-empty text that fully matches the platform email pattern, so
        // an empty field is invalid here too.
        return !TextUtils.isEmpty(myEmailID) && Patterns.EMAIL_ADDRESS.matcher(emailID.getText().toString()).matches();
    }

    public boolean isEmptyText(TextInputEditText emailID) {
        String myEmailID = emailID.getText().toString();
        return TextUtils.isEmpty(myEmailID);
    }

    /**
     * Called for the first load, refresh, retry and each next page; when offline it builds a new
     * dialog every time it runs.
     */
    public final void checkNetworkAndLoad() {
        if (isNetworkConnected()) {
            loadVideos();
        } else {

            // Stops the pull spinner so it does not keep turning behind the dialog.
            swipeRefresh.setRefreshing(false);
            // Create an alert dialog
            final ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
            final View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, viewGroup, false);
            final Button refreshButton = inflatedView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = inflatedView.findViewById(R.id.progressRefresh);
            Wave rotatingDrawable = new Wave();
            progressBar.setIndeterminateDrawable(rotatingDrawable);
            progressBar.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setView(inflatedView);
            noInternetDialog = alertDialog.create();

            DialogUtils.setWindowBackground(Color.TRANSPARENT,noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


            // Set the alert dialog is cancelable or not
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button rechecks the connection on each tap; while still offline it stays
                    // usable, and once online it swaps to the progress bar and loads, and
                    // loadVideos cancels this dialog.
                    if(!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.INVISIBLE);
                        loadVideos();
                    }


                }
            });

        }
    }

    public void loadVideos() {

        // Exceptions while building or sending the request are printed and nothing else is done.
        try {

            if (noInternetDialog != null) {
                noInternetDialog.cancel();
            }
            loadingView.setVisibility(View.VISIBLE);

            // Request body: the session seed, the current page, the language ids and the selected
            // filter id, sent as a JSON string.
            final JSONObject postparams = new JSONObject();
            postparams.put("seed",AppConfig.verticalPopularSeed);
            postparams.put("page_number",AppConfig.verticalPopularPage);
            postparams.put("language_id", AppConfig.verticalLanguageIds);
            postparams.put("is_fullsrceen", AppConfig.selectedFilterId);

            ApiClient client=new ApiClient(getActivity());
            client.sendRequest(AppConfig.baseUrl+ AppConfig.popularListFile, postparams.toString(),new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {

                    DialogUtils.log("response: ",response,logTag);
                    boolean isDataAvailable=false;
                    try {

                        // Data is read only when the response is not an error and reports success;
                        // otherwise isDataAvailable stays false.
                        if (!ApiClient.isErrorResponse(getActivity(),response,false)) {
                            JSONObject object =ApiClient.parseResponse(response);
                            isDataAvailable=ApiClient.isSuccess(response);

                            if (isDataAvailable) {
                                // Popular Videos are available
                                ArrayList<VideoItem> videoItemList;
                                JSONArray videoArrayObj = object.getJSONArray("status_video_list");
                                String videoArray = videoArrayObj.toString();
                                Gson gsonParser = new Gson();
                                // The array is turned back into text so Gson can map it to a list
                                // of VideoItem through the TypeToken.
                                videoItemList = gsonParser.fromJson(videoArray, new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());

                                // Page 1 sets the reference size in AppConfig.verticalPopularFirstPageSize, and
                                // each later page is compared to it. If page 1 has 20 items and
                                // page 3 has 12, verticalPopularHasMore becomes false and the scroll listener
                                // stops asking for page 4.
                                if (AppConfig.verticalPopularPage == 1) {

                                    AppConfig.verticalPopularFirstPageSize = videoItemList.size();

                                }
                                if (AppConfig.verticalPopularFirstPageSize != videoItemList.size()) {
                                    AppConfig.verticalPopularHasMore = false;
                                } else {
                                    AppConfig.verticalPopularHasMore = true;
                                }

                                // New items are appended, so pages accumulate in videoList until a
                                // refresh or retry clears it.
                                videoList.addAll(videoItemList);
                                noDataLayout.setVisibility(View.GONE);


                                Log.e(logTag, "Size popularList: " + videoList.size());

                                // Cancels an offline dialog again in case one was shown after this
                                // request began.
                                if (noInternetDialog != null) {
                                    noInternetDialog.cancel();
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // These steps run after every answer, including parse failures and null
                    // responses, so the spinners stop and paging is allowed again.
                    swipeRefresh.setRefreshing(false);
                    loadingView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    canLoadMore = true;
                    // The no-data view appears only when page 1 yields no data, whether from a
                    // null response or an unsuccessful one.
                    if(response==null&&(AppConfig.verticalPopularPage ==1)||(!isDataAvailable&&AppConfig.verticalPopularPage ==1)){
                        noDataLayout.setVisibility(View.VISIBLE);

                    }
                    // A failed later page is asked for again by the next scroll to the end.
                    if (!isDataAvailable && AppConfig.verticalPopularPage > 1) {
                        AppConfig.verticalPopularPage--;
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

    public boolean isNetworkConnected() {
        // Returns true as soon as any network reports CONNECTED; a missing service or list, or no
        // connected network, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }


}

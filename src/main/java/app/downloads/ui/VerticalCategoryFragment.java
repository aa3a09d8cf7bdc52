/*
 * Loads a category list from a remote JSON endpoint and shows it in a two-column grid, with
 * pull-to-refresh, a retry button, a scroll-to-top button and a no-connection dialog. onCreateView
 * wires every view and listener around a single categories list that the VerticalCategoryAdapter
 * is built from, then calls refreshContent. refreshContent checks connectivity and either calls
 * fetchCategories or shows a non-cancelable dialog whose button tries again. fetchCategories sends
 * the request through ApiClient, and its listener appends parsed CategoryItem objects to
 * categories, stops the spinners and toggles the no-data layout. Tapping a category opens
 * SingleCategoryActivity with that category's id and name.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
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
import com.lorbevio.statuslike.activity.SingleCategoryActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapter.VerticalCategoryAdapter;
import app.network.ApiClient;
import app.config.AppConfig;
import app.model.CategoryItem;
import app.util.DialogUtils;

public class VerticalCategoryFragment extends Fragment {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public SpinKitView progressView;
    public LinearLayout noDataLayout;
    public RelativeLayout fabButton;
    public TextView noDataText;
    public Button retryButton;
    /**
     * fetchCategories only appends to this list, so swipe and retry clear it before each refresh
     * to keep entries from being duplicated.
     */
    public ArrayList<CategoryItem> categories;
    public VerticalCategoryAdapter adapter;
    /**
     * Kept so fetchCategories can cancel the dialog once a fetch starts. It is null until the
     * first offline refresh.
     */
    public AlertDialog noInternetDialog;
    public GridLayoutManager layoutManager;
    public String logTag = VerticalCategoryFragment.class.getSimpleName();

    /**
     * Shared entry point for the first load, swipe and retry. Online, it starts fetchCategories at
     * once. Offline, it stops the swipe indicator and shows the dialog.
     */
    public final void refreshContent() {
        if (isNetworkAvailable()) {
            fetchCategories();
        } else {
            swipeRefresh.setRefreshing(false);
            // The activity's content view is passed as parent only so the layout parameters
            // resolve. false leaves the view unattached, because the dialog takes it through
            // setView.
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, getActivity().findViewById(android.R.id.content), false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
            progressRefresh.setIndeterminateDrawable(new Wave());
            // The dialog opens with its refresh button shown and its progress bar hidden.
            progressRefresh.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(dialogView);
            // Each offline call builds and stores a new dialog, replacing the previous reference.
            this.noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, this.noInternetDialog.getWindow());
            this.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back and outside taps do not close it. fetchCategories cancels it once a fetch
            // starts.
            this.noInternetDialog.setCancelable(false);
            this.noInternetDialog.show();
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While still offline, the button stays available for another try. Once
                    // online, the button is swapped for the progress bar, and fetchCategories
                    // cancels this dialog first.
                    if (!isNetworkAvailable()) {
                        progressRefresh.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                        return;
                    }
                    progressRefresh.setVisibility(View.VISIBLE);
                    btnRefresh.setVisibility(View.INVISIBLE);
                    fetchCategories();
                }
            });
        }
    }

    /**
     * Sends one request to AppConfig.baseUrl plus AppConfig.categoryListFile, with null as the
     * second argument. Both the reply and a failure end in onResponse, so the cleanup there runs
     * for every outcome.
     */
    public void fetchCategories() {
        try {
            // Cancels the offline dialog if one was shown. The reference is kept, so later calls
            // cancel it again.
            if (this.noInternetDialog != null) {
                this.noInternetDialog.cancel();
            }
            // Stays visible until onResponse hides it.
            this.progressView.setVisibility(View.VISIBLE);
            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.categoryListFile, null, new ApiClient.ResponseListener() {
                @Override
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }

                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, logTag);
                    // isSuccess stays false unless the response passes the error check and reports
                    // success. A false value shows the no-data layout below.
                    boolean isSuccess = false;
                    try {
                        if (!ApiClient.isErrorResponse(getActivity(), response, false)) {
                            // The category_list array is handed to Gson as a string. The TypeToken
                            // keeps the element type CategoryItem, which a plain class literal
                            // would lose to erasure.
                            JSONObject jsonObject = ApiClient.parseResponse(response);
                            isSuccess = ApiClient.isSuccess(response);
                            if (isSuccess) {
                                ArrayList<CategoryItem> items = new Gson().fromJson(jsonObject.getJSONArray("category_list").toString(), new TypeToken<ArrayList<CategoryItem>>() {
                                }.getType());
                                // Appended in place to the list the adapter was built from, and
                                // notifyDataSetChanged below redraws it.
                                if (items != null) {
                                    categories.addAll(items);
                                    Log.e(logTag, "Size videoList: " + categories.size());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs for success, error and failure alike, so the swipe indicator and the
                    // progress view stop in each case.
                    swipeRefresh.setRefreshing(false);
                    progressView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // Both a null response from onError and an unsuccessful reply show the no-data
                    // layout, which keeps the text set in onCreateView.
                    if (response != null && isSuccess) {
                        noDataLayout.setVisibility(View.GONE);
                        return;
                    }
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any network reports CONNECTED. A missing ConnectivityManager or a null network
     * array counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo == null) {
            return false;
        }
        for (int i = 0; i < allNetworkInfo.length; i++) {
            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_vertical, container, false);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        // categories must exist before the adapter is built, since it is passed to
        // VerticalCategoryAdapter and the click listener indexes into it.
        this.categories = new ArrayList<>();
        this.swipeRefresh = rootView.findViewById(R.id.swipe);
        this.progressView = rootView.findViewById(R.id.spin_kit);
        final Wave spinnerDrawable = new Wave();
        this.progressView.setIndeterminateDrawable(spinnerDrawable);
        this.noDataText = rootView.findViewById(R.id.txtNoVideo);
        this.noDataLayout = rootView.findViewById(R.id.llNoData);
        this.retryButton = rootView.findViewById(R.id.btnRetry);
        // Two columns, matching spanCount 2 in the decoration below.
        this.layoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Spacing 30 with edges gives column 0 left 30 and right 15, and column 1 left 15 and
        // right 30, so the middle gap is 30.
        this.recyclerView.addItemDecoration(new CategoryGridSpacingDecoration(2, 30, true));
        this.adapter = new VerticalCategoryAdapter(getActivity(), this.categories);
        this.recyclerView.setAdapter(this.adapter);
        this.fabButton = rootView.findViewById(R.id.fab);
        this.fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target 0 is the first item, and a fresh RecyclerView.State is passed.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows once the last visible index passes 5, that is from the seventh
                // item on, and hides again when scrolling back above it.
                if (layoutManager.findLastVisibleItemPosition() > 5) {
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    fabButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.adapter.setCategoryListener(new VerticalCategoryAdapter.CategoryListener() {
            @Override
            public void onCategoryClick(int position) {
                Intent intent = new Intent(getActivity(), SingleCategoryActivity.class);
                // position must be a valid index into categories. The list is emptied during swipe and
                // retry until the next response refills it.
                intent.putExtra("categoryID", categories.get(position).id);
                intent.putExtra("categoryName", categories.get(position).name);
                VerticalCategoryFragment.this.startActivity(intent);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The built-in indicator is stopped at once, the list is emptied, refreshContent
                // refetches or shows the offline dialog, and the emptied list is redrawn.
                swipeRefresh.setRefreshing(false);
                categories.clear();
                refreshContent();
                adapter.notifyDataSetChanged();
            }
        });
        // The refresh indicator cycles through these five colors.
        this.swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources()
                .getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));
        // The no-data layout keeps this text in every later empty or failed state, because
        // fetchCategories never changes it.
        this.noDataText.setText("Please Wait A Little..!");
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categories != null) {
                    categories.clear();
                }
                refreshContent();
                // The no-data layout is hidden right away, and a failed fetch shows it again in
                // onResponse.
                noDataLayout.setVisibility(View.GONE);
            }
        });
        // The first load starts only after the adapter and every listener are in place, since
        // fetchCategories and the offline dialog use them.
        refreshContent();
        return rootView;
    }

    /**
     * Offsets are computed per cell from its adapter position, in pixels as Rect offsets are, with
     * column = position mod spanCount.
     */
    public class CategoryGridSpacingDecoration extends RecyclerView.ItemDecoration {
        public boolean includeEdge;
        public int spacing;
        public int spanCount;

        public CategoryGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // A view no longer bound to the adapter reports NO_POSITION (-1), which gives column
            // -1.
            int position = recyclerView.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                rect.left = this.spacing - ((column * this.spacing) / this.spanCount);
                rect.right = ((column + 1) * this.spacing) / this.spanCount;
                // With includeEdge, only position below spanCount gets top spacing, while every cell gets
                // bottom spacing, so rows are separated by exactly spacing.
                if (position < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, left is column*spacing/spanCount and right is spacing minus
            // (column+1)*spacing/spanCount. Outer edges get 0 while inner gaps still sum to spacing,
            // and top is set only for position at or above spanCount.
            rect.left = (column * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }
}

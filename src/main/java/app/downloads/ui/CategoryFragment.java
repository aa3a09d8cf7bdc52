/*
 * Shows a two-column grid of categories loaded from the server and opens SingleCategoryActivity
 * for a tapped one. onCreateView wires the views, the adapter and all listeners, then calls
 * checkNetworkAndLoad. That method either fetches at once or shows a blocking no-internet dialog
 * whose button retries. fetchCategories appends the parsed category_list to the fragment's
 * categories list, refreshes the adapter and decides whether the empty layout shows. Because
 * results are appended, the swipe-refresh and retry paths clear the list before loading again.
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

import app.adapter.CategoryAdapter;
import app.network.ApiClient;
import app.config.AppConfig;
import app.model.CategoryItem;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.SingleCategoryActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import app.util.DialogUtils;

public class CategoryFragment extends Fragment {

    public String tag = CategoryFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ArrayList<CategoryItem> categories;
    public SwipeRefreshLayout swipeRefresh;
    public SpinKitView progressView;
    public CategoryAdapter adapter;
    public TextView emptyText;
    public LinearLayout emptyLayout;
    public Button retryButton;
    public RelativeLayout fabButton;
    /**
     * The no-internet dialog from the last offline check; fetchCategories cancels it when a load
     * starts.
     */
    public AlertDialog dialog;

    public final void checkNetworkAndLoad() {
        if (isNetworkConnected()) {
            fetchCategories();
            return;
        }
        // Offline: the swipe spinner is stopped and a dialog is shown that back presses and
        // outside taps cannot dismiss, so only a load started from its button closes it.
        swipeRefresh.setRefreshing(false);
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, viewGroup, false);
        Button refreshButton = dialogView.findViewById(R.id.btnRefresh);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
        // The dialog's progress bar starts hidden behind the Refresh button; the two swap places
        // while a reload runs.
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        dialog = builder.create();
        DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.show();
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each tap. If still offline, the Refresh button stays shown. If
                // online, the button gives way to the spinner and fetchCategories runs, and its
                // first step cancels this dialog.
                if (!isNetworkConnected()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    dialogView.findViewById(R.id.btnRefresh).setVisibility(View.VISIBLE);
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.btnRefresh).setVisibility(View.INVISIBLE);
                fetchCategories();
            }
        });
    }

    public void fetchCategories() {
        try {
            // dialog is set only by checkNetworkAndLoad, so it is null when the first load went
            // straight to the network.
            if (dialog != null)
                dialog.cancel();
            progressView.setVisibility(View.VISIBLE);
            // The request carries no body and targets baseUrl + categoryListFile; ApiClient
            // answers through onResponse or onError.
            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.categoryListFile, null, new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, tag);
                    boolean isSuccess = false;
                    try {
                        // Only a response that ApiClient does not flag as an error is parsed.
                        // Otherwise isSuccess stays false, which later shows the empty layout.
                        boolean isLoginFailed = ApiClient.isErrorResponse(getActivity(), response, false);
                        if (!isLoginFailed) {
                            JSONObject jsonObject = ApiClient.parseResponse(response);
                            isSuccess = ApiClient.isSuccess(response);

                            if (isSuccess) {
                                // The category_list array is turned back into a string so Gson can
                                // map it onto CategoryItem objects through the TypeToken.
                                String videoListString = jsonObject.getJSONArray("category_list").toString();
                                Type type = new TypeToken<ArrayList<CategoryItem>>() {
                                }.getType();
                                ArrayList<CategoryItem> pageCategories = new Gson().fromJson(videoListString, type);

                                if (pageCategories != null) {
                                    // Appended, not replaced: categories must be cleared
                                    // beforehand, or the same entries appear twice.
                                    categories.addAll(pageCategories);
                                    Log.e(tag, "Size videoList: " + categories.size());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse failure is caught here so the UI reset below still runs.
                        ex.printStackTrace();
                    }
                    // Runs for every answer, good or bad, and for onError too, so the spinners do
                    // not stay up after a request returns.
                    swipeRefresh.setRefreshing(false);
                    progressView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                    // The empty layout is only ever shown here. The retry button is what hides it
                    // again, and so does a successful answer.
                    if (response == null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else if (!isSuccess) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNetworkConnected() {
        // Returns true as soon as any network in getAllNetworkInfo is CONNECTED; with no
        // connectivity service or no network info it returns false.
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        // A new list on each view creation; the adapter is built from it, and the fragment later
        // fills and clears it in place before each notifyDataSetChanged.
        categories = new ArrayList<>();
        swipeRefresh = view.findViewById(R.id.swipe);
        progressView = view.findViewById(R.id.spin_kit);
        Wave drawable = new Wave();
        progressView.setIndeterminateDrawable(drawable);

        emptyText = view.findViewById(R.id.txtNoVideo);
        emptyLayout = view.findViewById(R.id.llNoData);
        retryButton = view.findViewById(R.id.btnRetry);

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Two columns with 30 px spacing including the outer edges; CategorySpacingDecoration
        // shows how the spacing is split.
        recyclerView.addItemDecoration(new CategorySpacingDecoration(2, 30, true));
        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView.setAdapter(adapter);


        fabButton = view.findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls back to item 0.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows once the last visible index passes 5, that is from the seventh
                // item on, and hides again when the grid is scrolled back.
                if (layoutManager.findLastVisibleItemPosition() > 5) {
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    fabButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        adapter.setListener(new CategoryAdapter.CategoryListener() {
            public void onCategoryClick(int position) {
                Intent intent = new Intent(getActivity(), SingleCategoryActivity.class);
                // The tapped category's id and name go to SingleCategoryActivity under the
                // "categoryID" and "categoryName" extra keys.
                intent.putExtra("categoryID", categories.get(position).id);
                intent.putExtra("categoryName", categories.get(position).name);
                CategoryFragment.this.startActivity(intent);
            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner stops at once and progressView shows loading instead. The list
                // is cleared first because fetchCategories appends, and notifyDataSetChanged shows
                // the emptied grid while the request runs.
                swipeRefresh.setRefreshing(false);
                categories.clear();
                checkNetworkAndLoad();
                adapter.notifyDataSetChanged();
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));
        // Text inside the empty layout shown when a load yields nothing.
        emptyText.setText("Please Wait A Little..!");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before reloading, as on swipe refresh; the empty layout hides right away
                // and shows again only if this load fails too.
                if (categories != null)
                    categories.clear();

                checkNetworkAndLoad();
                emptyLayout.setVisibility(View.GONE);
            }
        });

        // First load, into the new empty list.
        checkNetworkAndLoad();

        return view;
    }

    /**
     * Item offsets for a grid of spanCount columns. With includeEdge, the outer edges and the gaps
     * between columns all get the full spacing.
     */
    public class CategorySpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public CategorySpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column from the adapter position, which holds while every item spans one column.
            int column = position % this.spanCount;
            if (this.includeEdge) {
                // With spanCount 2 and spacing 30, column 0 gets left 30 and right 15, and column
                // 1 gets left 15 and right 30. Each outer edge is then 30 and the middle gap 15 +
                // 15 = 30. Only the first row gets a top offset, and every item gets a bottom
                // offset, which forms the gap between rows.
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges the outer sides get 0 while the inner gaps still add up to spacing;
            // rows after the first get the spacing on top instead of below.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

}

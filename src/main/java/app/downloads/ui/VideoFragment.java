/*
 * Lists the video files from a fixed statuses folder under external storage in a three-column grid
 * next to a banner ad. onCreateView only inflates the layout and loads the AdView. Becoming
 * visible binds the widgets, sets the grid and its spacing, resets videoNames, starts
 * LoadVideosTask and installs a RefreshClickListener on the retry button. The task scans the
 * folder on a worker thread through getVideoNames and listSavedVideos, then builds a
 * VideoStatusAdapter from the result. RefreshClickListener reads and changes the public
 * videoNames, adapter, noDataLayout and logTag fields directly.
 */
package app.downloads.ui;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import app.adapter.VideoStatusAdapter;

/**
 * Grid of video files found in WhatsApp/Media/.Statuses on external storage, with a banner ad.
 * View setup happens in setUserVisibleHint(true), which is called from onViewCreated.
 */
public class VideoFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public Button retryButton;
    public SpinKitView progressView;
    public VideoStatusAdapter adapter;
    /**
     * Reassigned on every show and again by the task, and refilled in place by
     * RefreshClickListener.
     */
    public ArrayList<String> videoNames;
    public AdView adView;
    /**
     * RefreshClickListener also uses this tag for its log lines.
     */
    public String logTag = VideoFragment.class.getSimpleName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Relies on getView() being non-null, which holds once onCreateView has returned.
            View view = getView();
            this.recyclerView = view.findViewById(R.id.rviewWhatsapp);
            TextView txtNoVideo = view.findViewById(R.id.txtNoVideo);
            this.noDataLayout = view.findViewById(R.id.llNoData);
            this.retryButton = view.findViewById(R.id.btnRetry);
            this.progressView = view.findViewById(R.id.spin_kit);
            final Wave spinnerDrawable = new Wave();
            this.progressView.setIndeterminateDrawable(spinnerDrawable);
            // Three columns, matching spanCount 3 in the decoration below.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // Bound again each time the fragment is shown, so the decoration added before goes first.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            this.recyclerView.addItemDecoration(new VideoGridSpacingDecoration(3, 15, true));
            // An empty list until doInBackground assigns the scan result.
            this.videoNames = new ArrayList<>();
            new LoadVideosTask().execute(new Void[0]);
            // A new listener on each show, bound to this fragment so it reaches the fragment's
            // fields.
            this.retryButton.setOnClickListener(new RefreshClickListener(this));
        }
    }

    /**
     * Static bridge used by LoadVideosTask. It only forwards to listSavedVideos, which runs on the
     * caller's thread.
     */
    public static ArrayList getVideoNames(VideoFragment videoFragment) {
        return videoFragment.listSavedVideos();
    }

    /**
     * Unlike the image scan, this one never creates the folder. A missing or unreadable folder
     * yields an empty list. Only names, not full paths, are returned, in listFiles order.
     */
    public final ArrayList<String> listSavedVideos() {
        ArrayList<String> fileNames = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    String name = listFiles[i].getName();
                    if (isVideoFile(name)) {
                        fileNames.add(name);
                    }
                }
            }
        }
        return fileNames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whatsapp_video, container, false);
        this.adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebookBannerAd), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        // Add the ad view to the layout
        adContainer.addView(this.adView);
        // Request an ad
        this.adView.loadAd();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setUserVisibleHint(true);
    }

    /**
     * Judges only by the name's extension through the platform MIME table. A type beginning with
     * "video" passes, while null or any other type, such as an image type, fails.
     */
    public final boolean isVideoFile(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Without includeEdge the outer edges get zero and the inner split shifts. For example, (3,
     * 15, false) gives left 0, 5, 10 and right 10, 5, 0.
     */
    public class VideoGridSpacingDecoration extends RecyclerView.ItemDecoration {
        public boolean includeEdge;
        public int spacing;
        public int spanCount;

        public VideoGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Same split as (3, 15, true): column = 0 gets left 15 and right 5, column = 1 gets 10 and 10,
            // and column = 2 gets 5 and 15. Inner gaps sum to 15.
            int position = recyclerView.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                rect.left = spacing - ((column * spacing) / spanCount);
                rect.right = ((column + 1) * spacing) / spanCount;
                // Only the first row gets top spacing, while every row gets bottom spacing, so the
                // gap between rows is spacing once.
                if (position < spanCount) {
                    rect.top = spacing;
                }
                rect.bottom = spacing;
                return;
            }
            rect.left = (column * spacing) / spanCount;
            rect.right = spacing - (((column + 1) * spacing) / spanCount);
            if (position >= spanCount) {
                rect.top = spacing;
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. A new
     * task starts each time the fragment becomes visible, and each one rebuilds the adapter when
     * it finishes.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Assigns a new list object rather than filling the one set on show.
            videoNames = VideoFragment.getVideoNames(VideoFragment.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // RefreshClickListener later calls notifyDataSetChanged on this adapter instance.
            adapter = new VideoStatusAdapter(getActivity(), videoNames);
            recyclerView.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                Log.d(logTag, "Visible");
            } else {
                Log.d(logTag, "Gone");
                noDataLayout.setVisibility(View.GONE);
            }
            progressView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the files found in a download folder on external storage as a three-column grid, with a
 * banner ad above it. onCreateView and later visibility changes call bindViews. bindViews finds
 * the views, sets up the grid and its spacing, and starts LoadVideosTask. That task lists the
 * folder off the main thread into videoList, then builds the adapter and toggles the empty-state
 * layout. The retry button refills videoList from the folder and refreshes the adapter the task
 * set, so it relies on that task having finished once.
 */
package app.downloads.ui;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import app.adapter.SavedVideoAdapter;
import app.config.AppConfig;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadedVideosFragment extends Fragment {
    public SpinKitView spinKitView;
    public AdView adView;
    public RecyclerView recyclerView;
    /**
     * Written by LoadVideosTask on its worker thread and refilled in place by the retry button;
     * the adapter is built from whatever list this holds when the task ends.
     */
    public ArrayList<String> videoList;
    public LinearLayout noDataLayout;
    public SavedVideoAdapter adapter;
    public TextView noVideoText;
    public Button retryButton;

    /**
     * Shares the grid spacing out so that every column gets an equal part of the gaps. With
     * includeEdge the outer edges and the first row's top get spacing too; otherwise only inner
     * gaps do.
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

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int position = recyclerView.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            // With spanCount 3 and spacing 15, column 0 gets left 15 and right 5, column 1 gets 10
            // and 10, and column 2 gets 5 and 15. Each inner gap adds to 15, and both outer edges
            // are 15.
            if (this.includeEdge) {
                int space = this.spacing;
                rect.left = space - ((column * space) / this.spanCount);
                rect.right = (((column + 1) * space) / this.spanCount);
                // Only the first row (positions 0 to spanCount-1) gets top spacing, while every
                // item gets bottom spacing, so rows stay one spacing apart.
                if (position < this.spanCount) {
                    rect.top = space;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, spacing 15 over 3 columns gives left 0, 5, 10 and right 10, 5, 0.
            // Inner gaps still add to 15, outer edges stay 0, and only rows after the first get
            // top spacing.
            int space = this.spacing;
            rect.left = (column * space) / this.spanCount;
            rect.right = space - (((column + 1) * space) / this.spanCount);
            if (position >= this.spanCount) {
                rect.top = space;
            }
        }
    }

    /**
     * Lists the folder off the main thread; onPreExecute and onPostExecute run on the main thread,
     * so only they touch the views.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            DownloadedVideosFragment.this.spinKitView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Replaces the empty list set up in bindViews with a fresh one read from the folder.
            DownloadedVideosFragment.this.videoList = DownloadedVideosFragment.collectSavedVideos(DownloadedVideosFragment.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            DownloadedVideosFragment.this.adapter = new SavedVideoAdapter(DownloadedVideosFragment.this.getActivity(), DownloadedVideosFragment.this.videoList);
            DownloadedVideosFragment.this.recyclerView.setAdapter(DownloadedVideosFragment.this.adapter);
            // A new adapter is built on every run.
            if (DownloadedVideosFragment.this.adapter.getItemCount() == 0) {
                // Reached when the folder had no matching files or could not be listed; shows the
                // empty-state layout and its message.
                DownloadedVideosFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                DownloadedVideosFragment.this.noVideoText.setText("No Videos Saved Yet!");
            } else {
                DownloadedVideosFragment.this.noDataLayout.setVisibility(View.GONE);
            }
            // The spinner is hidden only after the adapter is in place.
            DownloadedVideosFragment.this.spinKitView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry that LoadVideosTask uses to read the folder; it only delegates to
     * loadSavedVideos and returns an unparameterized list.
     */
    public static ArrayList collectSavedVideos(DownloadedVideosFragment downloadedVideosFragment) {
        return downloadedVideosFragment.loadSavedVideos();
    }

    /**
     * Returns bare file names, not full paths, of the entries whose names pass isVideoFile. An
     * absent or unreadable folder, or one with no such files, yields an empty list.
     */
    public final ArrayList<String> loadSavedVideos() {
        // The folder sits directly under the external storage root, named by
        // AppConfig.downloadFolder, and is created when absent.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        ArrayList<String> fileNames = new ArrayList<>();
        // Checked again because mkdirs can fail, leaving no folder to list.
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read, which
            // leaves the list empty.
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

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloaded_video, container, false);
        // The ad unit id comes from a string resource. The 50-high banner is added to
        // banner_container before it loads.
        AdView adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebookBannerAd), AdSize.BANNER_HEIGHT_50);
        this.adView = adView;
        ((LinearLayout) rootView.findViewById(R.id.banner_container)).addView(adView);
        this.adView.loadAd();
        bindViews(rootView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passing true runs bindViews again on the view just created, so a new fragment starts a
        // second load here.
        setUserVisibleHint(true);
    }

    // Rebinds the views whenever the fragment becomes visible
    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            bindViews(getView());
        }
    }

    /**
     * Judges only by the name's extension through the platform's MIME guess. A guess starting with
     * "video" passes, and an unknown extension gives null and fails. The file's contents are never
     * read.
     */
    public final boolean isVideoFile(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Needs a non-null view. Each call finds the views again, resets the grid and starts a new
     * LoadVideosTask.
     */
    public void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.rviewWhatsapp);
        this.noVideoText = view.findViewById(R.id.txtNoVideo);
        this.noDataLayout = view.findViewById(R.id.llNoData);
        this.retryButton = view.findViewById(R.id.btnRetry);
        this.spinKitView = view.findViewById(R.id.spin_kit);
        this.spinKitView.setIndeterminateDrawable(new Wave());
        // Three columns, matching the spanCount of 3 given to the decoration below; the two must
        // agree for the offsets to line up.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Bound again each time the fragment is shown, so the decoration added before goes first.
        if (this.recyclerView.getItemDecorationCount() > 0) {
            this.recyclerView.removeItemDecorationAt(0);
        }
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(3, 15, true));
        // Starts with an empty, non-null list so the retry handler can clear it before the task's
        // list arrives.
        this.videoList = new ArrayList<>();
        new LoadVideosTask().execute(new Void[0]);
        // Retry rereads the folder on the main thread and refills videoList in place, keeping the
        // same list object the adapter was built from.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = DownloadedVideosFragment.this.videoList;
                if (arrayList != null) {
                    arrayList.clear();
                }
                // Every call to loadSavedVideos lists the folder anew, both for the loop bound and
                // for each get. The names it returns already passed isVideoFile, so the inner
                // check keeps all of them.
                for (int i = 0; i < DownloadedVideosFragment.this.loadSavedVideos().size(); i++) {
                    if (DownloadedVideosFragment.this.isVideoFile(DownloadedVideosFragment.this.loadSavedVideos().get(i))) {
                        DownloadedVideosFragment.this.videoList.add(DownloadedVideosFragment.this.loadSavedVideos().get(i));
                    }
                }
                // Notifies the adapter's observers that the data changed
                DownloadedVideosFragment.this.adapter.notifyDataSetChanged();
                // Unlike the task, this shows the empty layout without setting its text.
                if (DownloadedVideosFragment.this.adapter.getItemCount() == 0) {
                    DownloadedVideosFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    DownloadedVideosFragment.this.noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}

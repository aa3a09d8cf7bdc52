/*
 * Lists image files from a fixed status folder on external storage in a three-column grid, with a
 * banner ad in the layout. onCreateView inflates the layout and loads the banner. onViewCreated
 * then calls setUserVisibleHint(true), which finds the views, sets up the grid and spacing, and
 * starts LoadStatusTask. The task scans the folder off the main thread, then on the main thread
 * builds a new ImageStatusAdapter over the found names and toggles the empty layout. The retry
 * button rescans through FilterClickListener, and onDestroy releases the banner.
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

import app.adapter.ImageStatusAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorbevio.statuslike.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class StatusImagesFragment extends Fragment {

    public RecyclerView recyclerView;
    public ImageStatusAdapter adapter;
    public ArrayList<String> statuses;
    public SpinKitView progressView;
    public LinearLayout emptyLayout;
    public Button retryButton;
    public AdView adView;

    /**
     * Static bridge used by LoadStatusTask; it returns the names from loadStatusFiles as a raw
     * ArrayList.
     */
    public static ArrayList getStatusList(StatusImagesFragment statusImageFragment) {
        return statusImageFragment.loadStatusFiles();
    }

    // Sets up the list and starts loading the statuses when visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses getView(), so it needs onCreateView to have returned a view; onViewCreated is where
        // it is first called.
        if (isVisibleToUser) {
            View view = getView();
            this.recyclerView = view.findViewById(R.id.rviewWhatsapp);
            TextView videoTitle = view.findViewById(R.id.txtNoVideo);
            this.emptyLayout = view.findViewById(R.id.llNoData);
            this.retryButton = view.findViewById(R.id.btnRetry);
            this.progressView = view.findViewById(R.id.spin_kit);
            Wave spinnerDrawable = new Wave();
            this.progressView.setIndeterminateDrawable(spinnerDrawable);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Bound again each time the fragment is shown, so the decoration added before goes first.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new SpacingItemDecoration(3, 15, true));
            // Placeholder list; LoadStatusTask replaces this field with the scan result before the
            // adapter is made.
            statuses = new ArrayList();
            new LoadStatusTask().execute(new Void[0]);
            // The retry button reuses the filter listener, which rescans the folder into statuses.
            retryButton.setOnClickListener(new FilterClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; adView is null only if onCreateView
        // never ran.
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public final ArrayList<String> loadStatusFiles() {
        ArrayList<String> files_a = new ArrayList<String>();
        // Fixed folder under external storage; a missing folder gives an empty list.
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
        if (directory.exists()) {
            File[] listFiles = directory.listFiles();
            // listFiles returns null when the folder cannot be read: nothing to list then.
            if (listFiles == null) return files_a;
            for (int i = 0; i < listFiles.length; i++) {
                // Names only, without the folder path.
                String filename = listFiles[i].getName();
                if (isImageFile(filename)) {
                    files_a.add(filename);
                }
            }
        }
        return files_a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_image, container, false);
        // A BANNER_HEIGHT_50 banner using the facebookBannerAd string resource, added to
        // banner_container and loaded at once; onDestroy destroys it.
        this.adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebookBannerAd), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) view.findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setUserVisibleHint(true);
    }

    public class LoadStatusTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the scan, and the spinner stays up until
            // onPostExecute.
            StatusImagesFragment.this.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on a worker thread and replaces the statuses field with a fresh list;
            // onPostExecute ignores the result, so null is returned.
            StatusImagesFragment.this.statuses = StatusImagesFragment.getStatusList(StatusImagesFragment.this);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Back on the main thread, each run makes a new adapter over the scanned list, and its
            // count decides between the empty layout and the grid.
            adapter = new ImageStatusAdapter(getActivity(), StatusImagesFragment.this.statuses);
            StatusImagesFragment.this.recyclerView.setAdapter(StatusImagesFragment.this.adapter);
            if (StatusImagesFragment.this.adapter.getItemCount() == 0) {
                StatusImagesFragment.this.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                StatusImagesFragment.this.emptyLayout.setVisibility(View.GONE);
            }
            StatusImagesFragment.this.progressView.setVisibility(View.GONE);
        }
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Same split as CategoryFragment's decoration. With spanCount 3 and spacing 15, column
            // 0 gets left 15 and right 5, column 1 gets 10 and 10, and column 2 gets 5 and 15.
            // Every gap between columns and each outer edge is then 15.
            int column = position % this.spanCount;
            if (this.includeEdge) {
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

    public final boolean isImageFile(String path) {
        // The MIME type is guessed from the file name's extension only. "a.jpg" gives "image/jpeg"
        // and passes, while a video extension gives a video type or null and fails. An unknown
        // extension gives null and fails.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType == null || !mimeType.startsWith("image")) {
            return false;
        }
        return true;
    }
}

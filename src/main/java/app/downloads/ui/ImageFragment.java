/*
 * Lists the image files in a download folder under external storage and shows them in a
 * three-column grid next to a banner ad. onCreateView inflates the layout, attaches and loads the
 * AdView, then calls initViews. initViews binds the widgets, sets the grid and its spacing
 * decoration, resets the static imageNames list and starts LoadImagesTask. The task scans the
 * folder on a worker thread through getImageNames and listSavedImages, builds a SavedImageAdapter
 * from the result and toggles the no-data layout. The retry button rescans on the main thread,
 * refills imageNames and calls notifyDataSetChanged on the current adapter.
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
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import app.adapter.SavedImageAdapter;
import app.config.AppConfig;

/**
 * Three-column grid of saved images listed from the AppConfig.downloadFolder folder on external
 * storage, with a banner ad.
 */
public class ImageFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public TextView noDataText;
    public Button retryButton;
    public SpinKitView progressView;
    public SavedImageAdapter adapter;
    /**
     * Static, so one list is shared by every ImageFragment instance. initViews sets it to an empty
     * list, and doInBackground then replaces it with the scan result.
     */
    public static ArrayList<String> imageNames;
    public AdView adView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // initViews runs from onCreateView and again through setUserVisibleHint(true) in onViewCreated, which
            // rebinds the views and starts another scan.
            initViews(getView());
        }
    }

    /**
     * Static bridge used by LoadImagesTask.doInBackground. It only forwards to listSavedImages, so
     * the scan runs on whichever thread calls it.
     */
    public static ArrayList getImageNames(ImageFragment imageFragment) {
        return imageFragment.listSavedImages();
    }

    /**
     * Builds the path from the external storage root, a separator and AppConfig.downloadFolder,
     * creating the folder when it is absent. It returns only file names, not full paths, in
     * listFiles order, and keeps only those isImageFile accepts.
     */
    public final ArrayList<String> listSavedImages() {
        ArrayList<String> fileNames = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Checked again because mkdirs can fail, and in that case the empty list is returned.
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    String name = listFiles[i].getName();
                    if (isImageFile(name)) {
                        fileNames.add(name);
                    }
                }
            }
        }
        return fileNames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloaded_image, container, false);
        // The placement ID comes from the facebookBannerAd string resource, and the banner is 50dp
        // tall.
        this.adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebookBannerAd), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) rootView.findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        // rootView has to be passed in here because getView() stays null until onCreateView
        // returns.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is non-null from this point, so the second initViews reached through the hint
        // can use it.
        setUserVisibleHint(true);
    }

    /**
     * Judges only by the name's extension through the platform MIME table. "a.jpg" gives
     * image/jpeg and passes, "a.txt" gives text/plain and fails, and an unknown extension gives
     * null and fails.
     */
    public final boolean isImageFile(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("image");
    }

    public void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.rviewWhatsapp);
        this.noDataText = view.findViewById(R.id.txtNoVideo);
        this.noDataLayout = view.findViewById(R.id.llNoData);
        this.retryButton = view.findViewById(R.id.btnRetry);
        this.progressView = view.findViewById(R.id.spin_kit);
        final Wave spinnerDrawable = new Wave();
        this.progressView.setIndeterminateDrawable(spinnerDrawable);
        // Three columns, vertical, not reversed. The 3 matches the spanCount given to the
        // decoration below, so offsets line up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Bound again each time the fragment is shown, so the decoration added before goes first.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // With spacing 15 over 3 columns and edges included, left is 15, 10, 5 and right is 5, 10,
        // 15 for columns 0 to 2.
        this.recyclerView.addItemDecoration(new ImageGridSpacingDecoration(3, 15, true));
        imageNames = new ArrayList<>();
        // An empty varargs array, because the task takes no input.
        new LoadImagesTask().execute(new Void[0]);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is assigned only in onPostExecute, so this handler relies on a load
                // having finished before it is tapped.
                if (imageNames != null) {
                    imageNames.clear();
                }
                // Each listSavedImages() call rescans the folder on the main thread, and every
                // name it returns has already passed isImageFile.
                for (int i = 0; i < listSavedImages().size(); i++) {
                    if (isImageFile(listSavedImages().get(i))) {
                        imageNames.add(listSavedImages().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty state is read from the adapter's count after the refresh, not from
                // imageNames.
                if (adapter.getItemCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Offsets come from the cell's adapter position, with column = position mod spanCount. With
     * includeEdge, left shrinks and right grows by spacing/spanCount per column, so the outer
     * margins equal spacing and each inner gap sums to spacing.
     */
    public class ImageGridSpacingDecoration extends RecyclerView.ItemDecoration {
        public boolean includeEdge;
        public int spacing;
        public int spanCount;

        public ImageGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // For a view no longer bound to the adapter this is NO_POSITION (-1), and Java's
            // remainder then gives column -1.
            int position = recyclerView.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                rect.left = this.spacing - ((column * this.spacing) / this.spanCount);
                rect.right = ((column + 1) * this.spacing) / this.spanCount;
                // Only the first row gets top spacing, while every row gets bottom spacing, so the
                // gap between rows is spacing once rather than twice.
                if (position < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, spanCount 3 and spacing 15 give left 0, 5, 10 and right 10, 5, 0 for
            // columns 0 to 2.
            rect.left = (column * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The UI
     * fields used are the ones initViews bound last.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Assigns a new list object rather than filling the one initViews created.
            imageNames = getImageNames(ImageFragment.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A new adapter is built on every load, and the retry handler calls
            // notifyDataSetChanged on whichever instance was assigned last.
            adapter = new SavedImageAdapter(getActivity(), imageNames);
            recyclerView.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                // The message is set only when nothing was found.
                noDataText.setText("No Image Saved Yet!");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
            progressView.setVisibility(View.GONE);
        }
    }
}

/*
 * Click handler for the status images retry button. It rebuilds the fragment's statuses list from
 * the status folder, keeping image names only, refreshes the adapter, and shows the empty layout
 * when nothing is found.
 */
package app.downloads.ui;

import android.view.View;

public class FilterClickListener implements View.OnClickListener {

    public final StatusImagesFragment fragment;

    public FilterClickListener(StatusImagesFragment statusImageFragment) {
        fragment = statusImageFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.statuses != null) fragment.statuses.clear();
        for (int i = 0; i < fragment.loadStatusFiles().size(); i++) {
            if (fragment.isImageFile(fragment.loadStatusFiles().get(i)))
                fragment.statuses.add(fragment.loadStatusFiles().get(i));
        }
        fragment.adapter.notifyDataSetChanged();
        if (fragment.adapter.getItemCount() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        fragment.emptyLayout.setVisibility(View.GONE);
    }
}

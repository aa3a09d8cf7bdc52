/*
 * Retry handler for VideoFragment. It clears the fragment's videoNames list, refills it from a
 * fresh folder scan, redraws the fragment's adapter and shows the no-data layout when the adapter
 * reports zero items.
 */
package app.downloads.ui;

import android.util.Log;
import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final VideoFragment owner;

    public RefreshClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.videoNames != null) {
            owner.videoNames.clear();
        }
        // Each listSavedVideos() call rescans the folder, and its names have already passed
        // isVideoFile.
        for (int i = 0; i < owner.listSavedVideos().size(); i++) {
            if (owner.isVideoFile(owner.listSavedVideos().get(i))) {
                owner.videoNames.add(owner.listSavedVideos().get(i));
            }
        }
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.getItemCount() == 0) {
            owner.noDataLayout.setVisibility(View.VISIBLE);
            Log.d(owner.logTag, "Visible");
        } else {
            Log.d(owner.logTag, "Gone");
            owner.noDataLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Handles a tap on a VerticalCategoryAdapter tile by passing the stored position to that class's
 * static listener, which must already be set, then showing an interstitial over the adapter's
 * activity.
 */
package app.adapter;

import android.view.View;

import app.ads.AdManager;

public class VerticalCategoryClickListener implements View.OnClickListener {
    public final int position;
    public final VerticalCategoryAdapter adapter;

    public VerticalCategoryClickListener(VerticalCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VerticalCategoryAdapter.listener.onCategoryClick(this.position);
        AdManager.showInterstitial(adapter.activity);
    }

}

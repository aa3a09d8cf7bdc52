/*
 * Handles a tap on a category tile by reporting the stored position to the static
 * CategoryAdapter.listener, which must already be set, then showing an interstitial over the
 * adapter's activity.
 */
package app.adapter;

import android.view.View;

import app.ads.AdManager;

public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter adapter;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CategoryAdapter.listener.onCategoryClick(this.position);
        AdManager.showInterstitial(adapter.activity);
    }

}

package app.adapter;

import android.view.View;

import app.ads.AdManager;

/**
 * Sends a tapped video category's position, fixed at bind time, to the owning screen.
 */
public class VideoClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter2 holder;

    public VideoClickListener(CategoryAdapter2 holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CategoryAdapter2.CategoryListener listener = CategoryAdapter2.listener;
        listener.onCategoryClick(this.position);
        AdManager.showInterstitial(holder.activity);
    }

}

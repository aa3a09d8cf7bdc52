package app.adapter;

import android.view.View;

import app.downloads.ui.CategoryScreen;

/**
 * Sends a tapped tile's position, fixed at bind time, to the screen that owns the categories.
 */
public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter adapter;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The static CategoryAdapter.listener must be a CategoryScreen.ItemSelectListener, or the
        // cast throws.
        CategoryAdapter.CategoryListener listener = CategoryAdapter.listener;
        ((CategoryScreen.ItemSelectListener) listener).onItemSelected(this.position);
        b.v.w.a(adapter.activity);
    }

}

/*
 * Shows categories as tall tiles in a RecyclerView, each with a name and an image loaded through
 * Glide. Each bind attaches a PushDownAnim press effect whose click handler is a
 * CategoryClickListener built from this adapter and the bound position. That handler forwards the
 * tap to the static listener and then shows an interstitial, so setListener must be called before
 * the first tap. Tile height is derived from the screen width, which the constructor measures
 * once.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorbevio.statuslike.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed rather than copied, so later changes to the caller's list change what
     * getItemCount and binds see.
     */
    public ArrayList<CategoryItem> categories;
    /**
     * Static, so the last setListener call applies to every instance and outlives the
     * adapter.
     */
    public static CategoryListener listener;
    public FragmentActivity activity;
    /**
     * Width in pixels of the default display at construction; it is final, so a later rotation
     * does not update it.
     */
    public final int screenWidth;

    public CategoryAdapter(FragmentActivity activity, ArrayList<CategoryItem> data) {
        this.activity = activity;
        this.categories = data;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent without attaching, so the view gets the parent's layout
        // params that CategoryHolder then resizes.
        final View view = inflater.inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.title.setText(categories.get(position).name);
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(categories.get(position).image);

        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(categoryHolder.image);

        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(categoryHolder.itemView);
        // Pressing shrinks the tile by a fixed 12 dp over 50 ms, and release restores it over 125
        // ms.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50);
        pushDownAnim.setDurationRelease(125);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        // position is captured at bind time and passed on unchanged when the tile is tapped.
        pushDownAnim.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgCat);
            title = itemView.findViewById(R.id.txtCat);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Integer division runs before the 1.5 factor: a 1080 px screen gives 540 * 1.5 = 810
            // px, and a 1081 px screen also gives 810.
            lp.height = (int) ((screenWidth/2)*1.5);
        }

    }

    /**
     * Replaces the one static listener used by every instance; each tap calls it, so it must be
     * non-null by the first tap.
     */
    public void setListener(CategoryListener clickListener) {
        CategoryAdapter.listener = clickListener;
    }

    /**
     * CategoryClickListener calls onCategoryClick with the tapped tile's position.
     */
    public interface CategoryListener {
        void onCategoryClick(int position);
    }
}

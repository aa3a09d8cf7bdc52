/*
 * Shows categories as a grid of cells, each with a name and a Glide-loaded image and a height of
 * half the screen width. Each bind wires the tap through PushDownAnim to a
 * VerticalCategoryClickListener built from this adapter and the bound position. The
 * CategoryListener callback is held in a static field and set through setCategoryListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorbevio.statuslike.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.model.CategoryItem;

import java.util.ArrayList;

public class VerticalCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Static, so setCategoryListener on any instance replaces the one listener shared by all
     * instances.
     */
    public static CategoryListener listener;
    public FragmentActivity activity;
    public ArrayList<CategoryItem> items;
    /**
     * Pixel width read once in the constructor; CategoryHolder uses half of it as the cell height.
     */
    public final int screenWidth;

    public VerticalCategoryAdapter(FragmentActivity activity, ArrayList<CategoryItem> items) {
        this.activity = activity;
        this.items = items;
        // Get screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_category_vertical, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.title.setText(items.get(position).name);
        // A request at 10% size shows while the full image loads.
        Glide.with(activity).load(items.get(position).image).thumbnail(0.1f).into(categoryHolder.image);

        // Touch animation with click handler
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(categoryHolder.itemView);
        // The pressed cell shrinks by 12 dp in 50 ms and returns in 125 ms.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50L);
        pushDownAnim.setDurationRelease(125L);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        // The click listener is rebuilt on each bind, so it carries the position this holder was
        // last bound to.
        pushDownAnim.setOnClickListener(new VerticalCategoryClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgCat);
            title = itemView.findViewById(R.id.txtCat);

            // Set height
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // For example, a width of 1080 px gives cells 540 px tall.
            layoutParams.height = screenWidth / 2;
        }
    }

    /**
     * Callback that receives the adapter position of a clicked category.
     */
    public interface CategoryListener {
        void onCategoryClick(int position);
    }

    public void setCategoryListener(CategoryListener listener) {
        // Writes the static field, so the last call wins for every instance.
        VerticalCategoryAdapter.listener = listener;
    }
}

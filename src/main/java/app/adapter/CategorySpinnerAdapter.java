/*
 * Adapts a list of CategoryItem entries to a spinner, one text row per entry showing its name.
 * getView inflates item_spinner only when no recycled row is passed in. It keeps the row's
 * TextView in a CategoryHolder stored as the view's tag, so later calls reuse it without another
 * lookup.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevio.statuslike.R;

import app.model.CategoryItem;

import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<CategoryItem> categories;

    public CategorySpinnerAdapter(Context context, List<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the CategoryItem. Use categories.get(position) to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            final CategoryHolder holder;

            if (convertView == null) {

                // The inflater is fetched on the first inflation and kept in the field, because
                // recycled rows never need it.
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_spinner, null);
                holder = new CategoryHolder();

                holder.nameView = convertView.findViewById(R.id.tvCountryName);

                // Storing the holder as the tag lets the else branch below get the TextView back
                // directly.
                convertView.setTag(holder);

            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            holder.nameView.setText(categories.get(position).name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class CategoryHolder {
        public TextView nameView;
    }
}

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

/**
 * Spinner-style adapter. Each row shows the name of one CategoryItem.
 */
public class CategorySpinnerAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<CategoryItem> countries;

    public CategorySpinnerAdapter(Context context, List<CategoryItem> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the CategoryItem. Use countries.get(i) to get the item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        try {

            final CountryHolder holder;

            if (view == null) {

                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_spinner, null);
                holder = new CountryHolder();

                holder.countryName = (TextView) view.findViewById(R.id.tvCountryName);

                // The holder is kept in the tag, so recycled rows skip findViewById.
                view.setTag(holder);

            } else {
                holder = (CountryHolder) view.getTag();
            }

            holder.countryName.setText(countries.get(i).name);
        } catch (Exception e) {
            // Any failure is only printed. The view is still returned, possibly without its text
            // set, or null if inflation failed.
            e.printStackTrace();
        }

        return view;
    }

    public class CountryHolder {
        public TextView countryName;
    }
}

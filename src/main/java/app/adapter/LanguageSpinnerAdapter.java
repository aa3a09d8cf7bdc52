package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevio.statuslike.R;

import app.model.LanguageItem;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<LanguageItem> countries;

    public LanguageSpinnerAdapter(Context context, ArrayList<LanguageItem> countries) {
        new SparseBooleanArray();
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself, not the LanguageItem. Callers must index countries to
        // get the item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            CountryViewHolder holder;
            // A new row is inflated only when there is none to reuse. The tag keeps the holder so
            // reused rows skip the lookup.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_spinner, null);

                holder = new CountryViewHolder();
                holder.nameView = convertView.findViewById(R.id.tvCountryName);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }

            holder.nameView.setText(countries.get(position).name);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class CountryViewHolder {
        public TextView nameView;
    }
}

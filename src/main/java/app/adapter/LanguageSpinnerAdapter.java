/*
 * Supplies spinner rows that show each LanguageItem's name. item_spinner is inflated only when no
 * view is offered for reuse, and the row's TextView is kept in a holder stored as the view's tag,
 * so reused rows skip the lookup.
 */
package app.adapter;

import android.content.Context;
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
    public ArrayList<LanguageItem> languages;

    public LanguageSpinnerAdapter(Context context, ArrayList<LanguageItem> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the LanguageItem. Callers must index languages to
        // get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions as well, so they don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            LanguageViewHolder holder;
            if (convertView == null) {
                // The inflater is fetched from the context on first inflation and kept in the
                // field.
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the row gets no layout params from the spinner.
                convertView = inflater.inflate(R.layout.item_spinner, null);

                holder = new LanguageViewHolder();
                holder.nameView = convertView.findViewById(R.id.tvCountryName);
                convertView.setTag(holder);
            } else {
                holder = (LanguageViewHolder) convertView.getTag();
            }

            holder.nameView.setText(languages.get(position).name);


        } catch (Exception e) {
            // Any exception while building or filling the row is printed, and whatever convertView
            // holds is returned; that is null if inflation itself failed.
            e.printStackTrace();
        }
        return convertView;
    }

    public class LanguageViewHolder {
        public TextView nameView;
    }
}

/*
 * Shows each LanguageItem as a toggleable CheckedTextView row, with the selection held in two
 * places: by position in selectedPositions and by id in the shared static list
 * AppConfig.checkedLanguageIds. Binding marks rows whose id is in the shared list, and a click
 * flips both stores together. onCreateViewHolder stores the parent's context before it builds a
 * holder, because the holder's constructor reads that field to load the typeface.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbevio.statuslike.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.config.AppConfig;
import app.model.LanguageItem;

import java.util.ArrayList;

/**
 * A multi-select list of languages whose chosen ids are kept in AppConfig.checkedLanguageIds.
 */
public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first onCreateViewHolder call sets it.
     */
    public Context context;
    public ArrayList<LanguageItem> languages;
    /**
     * Keyed by adapter position, not by id; a position with no entry reads as false through
     * get(position, false).
     */
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public LanguageAdapter(ArrayList<LanguageItem> languages) {
        // The list is kept by reference, so later changes to it show up in getItemCount and in
        // binding.
        this.languages = languages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before the holder below is built, since the holder's constructor loads the
        // font through this field.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LanguageViewHolder) holder).bindItem(position);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * An inner, non-static class, so it can read the adapter's context, languages and
     * selectedPositions.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckedTextView checkedTextView;


        public LanguageViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(R.id.checked_text_view);
            // Loads home.ttf from the assets once for each new holder.
            checkedTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "home.ttf"));
            // Configure the row's click effect and route clicks to this holder
            PushDownAnim pushAnimation = PushDownAnim.setPushDownAnimTo(itemView);
            pushAnimation.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
            pushAnimation.setDurationPush(50L);
            pushAnimation.setDurationRelease(125L);
            pushAnimation.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushAnimation.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            pushAnimation.setOnClickListener(this);
        }

        public void bindItem(int position) {

            // Selection is rebuilt from AppConfig.checkedLanguageIds on every bind. This loop only
            // ever marks a row as selected, never clears it; only a click clears it.
            for(int i=0; i<AppConfig.checkedLanguageIds.size();i++){
                // Ids are compared with equals; a duplicate id in the shared list only marks the
                // same position again.
                if(languages.get(position).id.equals(AppConfig.checkedLanguageIds.get(i))){
                    selectedPositions.put(position,true);
                }
            }

            // Both branches set the background, text color and checked state, so a recycled view
            // never keeps another row's look.
            if (selectedPositions.get(position, false)) {
                checkedTextView.setBackgroundResource(R.drawable.bg_select);
                checkedTextView.setTextColor(Color.WHITE);
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
                checkedTextView.setTextColor(Color.BLACK);
                checkedTextView.setBackgroundResource(R.drawable.bg_null);
            }

            checkedTextView.setText(String.valueOf(languages.get(position).name));

        }

        @Override
        public void onClick(View view) {
            // A click flips the row and mirrors the change in AppConfig.checkedLanguageIds, adding or
            // removing the id. Both must change together, because bind rebuilds the selection from
            // that list.
            final int position = getAdapterPosition();
            // A row counts as unselected unless its position was marked true.
            if (!selectedPositions.get(position, false)) {
                checkedTextView.setChecked(true);
                selectedPositions.put(position, true);
                checkedTextView.setTextColor(Color.WHITE);
                checkedTextView.setBackgroundResource(R.drawable.bg_select);
                // Appends without checking whether the id is already there; this branch runs only
                // while the row is unmarked.
                AppConfig.checkedLanguageIds.add(languages.get(position).id);
            } else {
                checkedTextView.setChecked(false);
                selectedPositions.put(position, false);
                checkedTextView.setTextColor(Color.BLACK);
                checkedTextView.setBackgroundResource(R.drawable.bg_null);
                // Removes one matching entry, found by equals.
                AppConfig.checkedLanguageIds.remove(languages.get(position).id);
            }

        }
    }
}

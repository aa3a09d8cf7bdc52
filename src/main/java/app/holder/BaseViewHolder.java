package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for holders bound by adapter position through bindItem.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses bind the item at the given adapter position here.
     */
    public void bindItem(int position) {
    }
}

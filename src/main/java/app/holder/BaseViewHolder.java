package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlayStatusAdapter;

/**
 * Base for holders bound by adapter position through bindItem.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast means only a PlayStatusAdapter.PlayStatusHolder may call this; any other subclass
     * gets a ClassCastException.
     */
    public void bindItem(int position) {
        PlayStatusAdapter.PlayStatusHolder playStatusHolder = (PlayStatusAdapter.PlayStatusHolder) this;
    }
}

// Stand-in for the bubble navigation library, which is not served here: see README.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A bar whose {@link BubbleToggleView} children are its items, numbered in child order. Tapping
 * an item that is not active makes it the active one and tells the listener; the first item is
 * active at the start.
 */
public class BubbleNavigationLinearView extends LinearLayout {
    private BubbleNavigationChangeListener listener;
    private Typeface typeface;
    private int currentActiveItem;

    public BubbleNavigationLinearView(Context context) {
        super(context);
    }

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpItems(this);
    }

    /**
     * Wires up the items (their clicks, typeface and active state) from the current children.
     */
    public static void setUpItems(BubbleNavigationLinearView view) {
        int position = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof BubbleToggleView) {
                final int itemPosition = position++;
                child.setOnClickListener(v -> view.onItemClick(v, itemPosition));
            }
        }
        view.updateItems();
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the item at position the active one without telling the listener (the callers keep
     * their pages in step themselves).
     */
    public void setCurrentActiveItem(int position) {
        currentActiveItem = position;
        updateItems();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateItems();
    }

    private void onItemClick(View item, int position) {
        if (position == currentActiveItem) {
            return;
        }
        setCurrentActiveItem(position);
        if (listener != null) {
            listener.onNavigationChanged(item, position);
        }
    }

    private void updateItems() {
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BubbleToggleView) {
                BubbleToggleView item = (BubbleToggleView) child;
                if (typeface != null) {
                    item.setTitleTypeface(typeface);
                }
                item.setChecked(position++ == currentActiveItem);
            }
        }
    }
}

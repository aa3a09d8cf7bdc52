// Stand-in for the bubble navigation library, which is not served here: see README.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleNavigationLinearView extends LinearLayout {

    public BubbleNavigationLinearView(Context context) {
        super(context);
    }

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the items out again after a change of the active item.
     */
    public static void a(BubbleNavigationLinearView view) {
        view.requestLayout();
    }
}

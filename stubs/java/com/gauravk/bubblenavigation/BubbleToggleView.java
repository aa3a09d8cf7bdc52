// Stand-in for the bubble navigation library, which is not served here: see README.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of the bar: an icon, and a title shown only while the item is the active one. The
 * layout attributes bt_icon, bt_title, bt_active, bt_colorActive and bt_colorInactive are read
 * when the app declares them.
 */
public class BubbleToggleView extends LinearLayout implements Checkable {
    private final ImageView icon;
    private final TextView title;
    private int colorActive = 0xFF2196F3;
    private int colorInactive = 0xFF757575;
    private boolean checked;

    public BubbleToggleView(Context context) {
        this(context, null);
    }

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setPadding(pad / 2, 0, 0, 0);
        title.setSingleLine(true);
        addView(icon);
        addView(title);
        boolean active = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                if ("bt_icon".equals(name) && res != 0) {
                    icon.setImageResource(res);
                } else if ("bt_title".equals(name)) {
                    title.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                } else if ("bt_active".equals(name)) {
                    active = attrs.getAttributeBooleanValue(i, false);
                } else if ("bt_colorActive".equals(name)) {
                    colorActive = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, colorActive);
                } else if ("bt_colorInactive".equals(name)) {
                    colorInactive = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, colorInactive);
                }
            }
        }
        setChecked(active);
    }

    public void setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        int color = checked ? colorActive : colorInactive;
        icon.setImageTintList(ColorStateList.valueOf(color));
        title.setTextColor(color);
        // The title shows or hides at once here. The library's view animates the change and grows
        // a colored bubble behind the active item.
        title.setVisibility(checked ? View.VISIBLE : View.GONE);
        setActivated(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}

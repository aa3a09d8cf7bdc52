/*
 * Plain holder of one navigation item's settings with no logic. Sizes start at 0 and icons null;
 * colors default to black background, white text, blue active, black inactive, and badgeValue to
 * Integer.MIN_VALUE.
 */
package app.peltetec;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class BubbleItem {

    public String label;
    public String title = "";
    public float paddingStart;
    public float paddingEnd;
    public float iconSize;
    public float textSize;
    public int backgroundColor = Color.BLACK;
    public int textColor = Color.WHITE;
    public int activeColor = Color.BLUE;
    public int inactiveColor =Color.BLACK;
    public int badgeValue = Integer.MIN_VALUE;
    public int badgeWidth;
    public int badgeHeight;
    public Drawable activeIcon;
    public Drawable inactiveIcon;
}

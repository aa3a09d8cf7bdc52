// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), which is not served here: see README.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Five vertical bars that stretch one after another.
 */
public class Wave extends Sprite {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int side = Math.min(b.width(), b.height());
        if (side <= 0) {
            return;
        }
        float left = b.centerX() - side / 2f;
        float barWidth = side / (BARS * 1.5f);
        float gap = (side - BARS * barWidth) / (BARS - 1);
        paint.setColor(getColor());
        paint.setAlpha(getAlpha() * (getColor() >>> 24) / 255);
        for (int i = 0; i < BARS; i++) {
            // Each bar peaks a tenth of a cycle after the one before it.
            float t = (getFraction() - i * 0.1f + 1f) % 1f;
            float stretch = t < 0.4f ? 1f - Math.abs(t - 0.2f) / 0.2f : 0f;
            float half = side * (0.2f + 0.3f * stretch);
            float x = left + i * (barWidth + gap);
            canvas.drawRect(x, b.centerY() - half, x + barWidth, b.centerY() + half, paint);
        }
    }
}

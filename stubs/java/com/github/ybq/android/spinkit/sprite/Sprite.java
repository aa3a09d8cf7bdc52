// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), which is not served here: see README.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An animated spinner drawing: a looping animator moves {@link #getFraction()} from 0 to 1 and
 * each style draws itself for that point of the cycle.
 */
public abstract class Sprite extends Drawable implements Animatable {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;
    private int color = 0xFFFFFFFF;
    private int alpha = 255;

    protected Sprite() {
        // Every style here runs on this one 1.2-second linear loop. In SpinKit, each style builds
        // its own animator with its own keyframes.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    protected float getFraction() {
        return fraction;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        fraction = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

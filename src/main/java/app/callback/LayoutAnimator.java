/*
 * Swaps MainActivity between its vertical and horizontal layouts. The outgoing layout is set GONE,
 * and the incoming one is made visible at scale 0 and then animated to full size. It reads
 * AppConfig.isVerticalMode without changing it, and it must run on the UI thread.
 */
package app.callback;

import android.view.View;

import com.lorbevio.statuslike.activity.MainActivity;

import app.config.AppConfig;

/**
 * Runs before AppConfig.isVerticalMode flips: true (leaving vertical) shows horizontal, false shows vertical.
 */
public class LayoutAnimator implements Runnable {
    public final MainActivity.ToggleOrientationTask task;

    public LayoutAnimator(MainActivity.ToggleOrientationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (AppConfig.isVerticalMode) {
            task.mainActivity.verticalLayout.setVisibility(View.GONE);
            task.mainActivity.horizontalLayout.setVisibility(View.VISIBLE);

            // Starting from 0 on both axes makes the incoming layout grow into view rather than
            // appear at once.
            task.mainActivity.horizontalLayout.setScaleX(0);
            task.mainActivity.horizontalLayout.setScaleY(0);
            task.mainActivity.horizontalLayout.animate().scaleX(1).scaleY(1);
        } else {
            task.mainActivity.horizontalLayout.setVisibility(View.GONE);
            task.mainActivity.verticalLayout.setVisibility(View.VISIBLE);

            task.mainActivity.verticalLayout.setScaleX(0);
            task.mainActivity.verticalLayout.setScaleY(0);
            task.mainActivity.verticalLayout.animate().scaleX(1).scaleY(1);
        }
    }
}

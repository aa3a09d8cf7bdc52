/*
 * Pairs one BubbleNavigationLinearView with the library's static setUpItems so the call can be
 * queued as a Runnable, for example through View.post, and run later.
 */
package app.peltetec;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;

/**
 * Runs BubbleNavigationLinearView.setUpItems for the given view.
 */
public class BubbleRunnable implements Runnable {

    public final BubbleNavigationLinearView bubbleView;

    public BubbleRunnable(BubbleNavigationLinearView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public void run() {

        BubbleNavigationLinearView.setUpItems(bubbleView);
    }
}

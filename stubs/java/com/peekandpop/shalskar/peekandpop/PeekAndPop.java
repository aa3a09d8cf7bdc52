// Stand-in for PeekAndPop (com.github.shalskar:PeekAndPop), which is not served here: see README.
package com.peekandpop.shalskar.peekandpop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A long press on a registered view shows the peek layout over the activity's content and calls
 * onPeek; lifting the finger (or a cancelled touch) hides it again and calls onPop. The peek
 * layout is inflated once, at build time, so callers can look up its views with getPeekView().
 */
public class PeekAndPop {
    private final Activity activity;
    private final ViewGroup parentToDisallowTouchEvents;
    private final FrameLayout container;
    private final View peekView;
    private OnGeneralActionListener onGeneralActionListener;
    private boolean peeking;

    PeekAndPop(Builder builder) {
        activity = builder.activity;
        parentToDisallowTouchEvents = builder.parentViewGroup;
        container = new FrameLayout(activity);
        container.setClickable(true);
        if (builder.blurBackground) {
            // A translucent black layer only dims the screen here. The library blurs an image of
            // the content behind the peek.
            container.setBackgroundColor(0x99000000);
        }
        peekView = LayoutInflater.from(activity).inflate(builder.peekLayoutId, container, false);
        container.addView(peekView);
        for (int i = 0; i < builder.longClickViews.length; i++) {
            addLongClickView(builder.longClickViews[i], i);
        }
    }

    public View getPeekView() {
        return peekView;
    }

    public void setOnGeneralActionListener(OnGeneralActionListener listener) {
        onGeneralActionListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addLongClickView(View view, int position) {
        view.setOnLongClickListener(v -> {
            peek(v, position);
            return true;
        });
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (peeking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                pop(v, position);
            }
            return false;
        });
    }

    private void peek(View view, int position) {
        if (peeking) {
            return;
        }
        peeking = true;
        if (parentToDisallowTouchEvents != null) {
            parentToDisallowTouchEvents.requestDisallowInterceptTouchEvent(true);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The peek appears at full size at once here. The library animates it in and out.
        content.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onGeneralActionListener != null) {
            onGeneralActionListener.onPeek(view, position);
        }
    }

    private void pop(View view, int position) {
        peeking = false;
        if (parentToDisallowTouchEvents != null) {
            parentToDisallowTouchEvents.requestDisallowInterceptTouchEvent(false);
        }
        ViewGroup content = (ViewGroup) container.getParent();
        if (content != null) {
            content.removeView(container);
        }
        if (onGeneralActionListener != null) {
            onGeneralActionListener.onPop(view, position);
        }
    }

    public interface OnGeneralActionListener {
        void onPeek(View longClickView, int position);

        void onPop(View longClickView, int position);
    }

    public static class Builder {
        final Activity activity;
        int peekLayoutId;
        View[] longClickViews = new View[0];
        ViewGroup parentViewGroup;
        boolean blurBackground = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder peekLayout(int peekLayoutId) {
            this.peekLayoutId = peekLayoutId;
            return this;
        }

        /** These views get positions 0, 1, ... in the order given. */
        public Builder longClickViews(View... longClickViews) {
            this.longClickViews = longClickViews;
            return this;
        }

        public Builder parentViewGroupToDisallowTouchEvents(ViewGroup parentViewGroup) {
            this.parentViewGroup = parentViewGroup;
            return this;
        }

        /** With true (the default) the content behind the peek is dimmed. */
        public Builder blurBackground(boolean blurBackground) {
            this.blurBackground = blurBackground;
            return this;
        }

        public PeekAndPop build() {
            return new PeekAndPop(this);
        }
    }
}

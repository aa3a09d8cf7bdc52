// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A local banner: loadAd shows a one-line ad and answers onAdLoaded on the main thread.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void loadAd() {
        // Every load succeeds here and shows fixed text, so onError is never called; the real
        // Audience Network banner requests an ad over the network and can report onError, for
        // example when none is filled.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("Sponsored · Local Advertiser");
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

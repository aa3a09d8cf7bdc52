// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;

/**
 * A local interstitial: show() counts as displayed and impressed at once.
 */
public class InterstitialAd extends LocalAd {
    public static InterstitialAd lastShown;

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        lastShown = this;
        loaded = false;
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }
}

// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A local native ad: once loaded it has fixed texts; until then the getters give null.
 */
public abstract class NativeAdBase extends LocalAd {

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded and then onMediaDownloaded, on the main thread. */
    @Override
    public void loadAd() {
        super.loadAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdLoaded() && listener != null) {
                ((NativeAdListener) listener).onMediaDownloaded(this);
            }
        });
    }

    public String getAdvertiserName() {
        return isAdLoaded() ? "Local Advertiser" : null;
    }

    public String getAdBodyText() {
        return isAdLoaded() ? "A local stand-in ad." : null;
    }

    public String getAdCallToAction() {
        return isAdLoaded() ? "Learn More" : null;
    }

    public String getAdSocialContext() {
        return isAdLoaded() ? "Local" : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return isAdLoaded();
    }
}

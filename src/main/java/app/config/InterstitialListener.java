/*
 * Reacts to the ads SDK's interstitial callbacks by acting on onAdLoaded alone, which shows the ad
 * held in AdManager.interstitialAd; every other callback, errors included, is empty.
 */
package app.config;

import app.ads.AdManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows the shared interstitial ad as soon as it has loaded.
 */
public final class InterstitialListener implements InterstitialAdListener {
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        InterstitialAd interstitialAd = AdManager.interstitialAd;
        // The checks skip the show when the shared field is unset or holds an ad not yet loaded,
        // and any throw from show is swallowed.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            try {
                AdManager.interstitialAd.show();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }
}

/*
 * Interstitial ad listener for UploadActivity. Its only action comes on dismissal, when it loads a
 * fresh ad into the same interstitialAd object. Load errors and all other events are ignored.
 */
package app.callback;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lorbevio.statuslike.activity.UploadActivity;

public class InterstitialReloadListener implements InterstitialAdListener {
    public final UploadActivity activity;

    public InterstitialReloadListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloading at dismissal means the next show call has content ready.
        activity.interstitialAd.loadAd();
    }
}

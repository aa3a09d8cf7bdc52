package app.ads;

import com.facebook.ads.InterstitialAd;

/**
 * Holds the shared interstitial ad that InterstitialListener shows.
 */
public class AdManager {
    public static InterstitialAd interstitialAd;
}

package app.ads;

import android.content.Context;

import app.config.InterstitialListener;

import com.facebook.ads.InterstitialAd;
import com.lorbevio.statuslike.R;

/**
 * Holds the shared interstitial ad that InterstitialListener shows once it has loaded.
 */
public class AdManager {
    public static InterstitialAd interstitialAd;

    /**
     * Runs after an item click: loads the shared interstitial, which shows itself when loaded.
     */
    public static void showInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.facebookInterstitialAd));
        interstitialAd.setAdListener(new InterstitialListener());
        interstitialAd.loadAd();
    }
}

/*
 * Native ad listener for NativeAdsDemo. A load is passed to bindNativeAd, and error, click,
 * impression and media events only write an error-level log under the tag Native.
 */
package app.callback;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.lorbevio.statuslike.activity.NativeAdsDemo;

public class NativeAdListenerImpl implements NativeAdListener {
    public final NativeAdsDemo demo;

    public NativeAdListenerImpl(NativeAdsDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Comparing by reference skips callbacks for an ad that demo.nativeAd no longer points to,
        // and the null check covers a cleared field.
        if (demo.nativeAd != null && demo.nativeAd == ad) {
            // only bind the ad this listener was registered for
            demo.bindNativeAd(demo.nativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Native", "Error");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("Native", "Click Ad");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("Native", "Impression Done");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("Native", "Media Download");
    }
}

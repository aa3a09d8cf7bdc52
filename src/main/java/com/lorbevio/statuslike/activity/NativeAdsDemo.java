/*
 * Loads one native ad when the activity is created and lays it out on screen. onCreate builds the
 * NativeAd, hands it a NativeAdListenerImpl holding this activity, and starts loading.
 * bindNativeAd takes a loaded ad, inflates the ad layout into the container, fills it from the
 * ad's metadata and registers the views for clicks. The ad is destroyed together with the
 * activity.
 */
package com.lorbevio.statuslike.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.lorbevio.statuslike.R;
import app.callback.NativeAdListenerImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsDemo extends AppCompatActivity {
    /**
     * Owned by this activity and released in onDestroy.
     */
    public NativeAd nativeAd;
    public NativeAdLayout adContainer;
    public LinearLayout nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ads_demo);

        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListenerImpl(this));
        Log.e("Native","Request Ads");
        nativeAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // The ad is released before the superclass teardown runs.
        nativeAd.destroy();
        super.onDestroy();
    }


    public final void bindNativeAd(NativeAd ad) {
        // Detaches the ad from any views it was registered with earlier, so it can be registered
        // again at the end of this method.
        ad.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(NativeAdsDemo.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        // attachToRoot is false in the inflate above and the view is added explicitly here, so
        // each call adds another ad view to the container.
        adContainer.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(NativeAdsDemo.this, ad, adContainer);
        // Cleared first so the container holds only one AdChoices view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text. 
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Views that respond to clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks. 
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}

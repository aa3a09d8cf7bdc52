/*
 * Loads one native ad and lays it out in a fixed card: advertiser name, body text, call-to-action
 * button, sponsored label, AdChoices view and media view. onCreateView inflates the card, keeps
 * its views in fields, then creates the NativeAd, attaches a listener and starts loading. The card
 * is filled only from onAdLoaded. onError leaves the loading text visible and hides the button,
 * and the other callbacks only log.
 */
package app.downloads.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.lorbevio.statuslike.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdFragment extends Fragment {

    public String tag = NativeAdFragment.class.getSimpleName();
    /**
     * Views of the inflated card, filled by the listener once the ad loads.
     */
    public TextView adTitle, adBody, txtAdLoading, sponsoredLabel;
    public AdIconView adIconView;
    public MediaView mediaView;
    public Button adCallToAction;
    public LinearLayout adChoicesContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);

        adIconView = view.findViewById(R.id.adIconView);
        adTitle = view.findViewById(R.id.tvAdTitle);
        adBody = view.findViewById(R.id.tvAdBody);
        adCallToAction = view.findViewById(R.id.btnCTA);
        adChoicesContainer = view.findViewById(R.id.adChoicesContainer);
        mediaView = view.findViewById(R.id.mediaView);
        sponsoredLabel = view.findViewById(R.id.sponsored_label);
        txtAdLoading = view.findViewById(R.id.txtAdLoading);


        // Final because the anonymous listener reads it; the placement id comes from the
        // facebookNativeAd string resource.
        final NativeAd nativeAd = new NativeAd(getActivity(),getActivity().getResources().getString(R.string.facebookNativeAd));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                txtAdLoading.setVisibility(View.VISIBLE);
                // With no ad the button is removed, so there is nothing to tap, and the card's
                // text fields keep their layout contents.
                adCallToAction.setVisibility(View.GONE);
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                txtAdLoading.setVisibility(View.GONE);
                // The button is shown only here, once there is ad data to put in it.
                adCallToAction.setVisibility(View.VISIBLE);

                // Get the views
                AdIconView iconView = adIconView;
                TextView adTitle_ = adTitle;
                TextView adBody_ = adBody;
                Button adCallToAction_ = adCallToAction;
                LinearLayout adChoicesContainer_ = adChoicesContainer;
                MediaView mediaView_ = mediaView;
                TextView sponsoredLabel_ = sponsoredLabel;

                // Set the views with data from the ad
                adTitle_.setText(nativeAd.getAdvertiserName());
                adBody_.setText(nativeAd.getAdBodyText());
                adCallToAction_.setText(nativeAd.getAdCallToAction());
                sponsoredLabel_.setText(nativeAd.getSponsoredTranslation());

                // Create an AdChoicesView and add it to its container
                adChoicesContainer_.removeAllViews();
                // The container is emptied just before this, so a repeated onAdLoaded does not
                // stack two AdChoices views.
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                adChoicesContainer_.addView(adChoicesView);

                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the call-to-action button and the media view are in the clickable list; the
                // title and body are shown but not registered for taps.
                clickableViews.add(adCallToAction_);
                clickableViews.add(mediaView_);

                // Interaction is registered against the inflated ad layout, not the container
                // passed into onCreateView.
                nativeAd.registerViewForInteraction(view, mediaView_, iconView, clickableViews);

                Log.d(tag, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(tag, "Native ad impression logged!");
            }
        });

        // Started after the listener is attached, so every callback reaches it. The view is
        // returned without waiting, and the card fills in later.
        nativeAd.loadAd();

        return view;
    }
}

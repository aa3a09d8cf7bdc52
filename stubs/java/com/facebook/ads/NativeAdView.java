// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {

    private NativeAdView() {
    }

    /** A plain view of the ad: its title, body and call to action, one under the other. */
    public static View render(Context context, NativeAd nativeAd) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] texts = {nativeAd.getAdvertiserName(), nativeAd.getAdBodyText(), nativeAd.getAdCallToAction()};
        for (String text : texts) {
            TextView view = new TextView(context);
            view.setText(text);
            layout.addView(view);
        }
        return layout;
    }
}

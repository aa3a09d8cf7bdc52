// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: there is no ad-options page here. */
public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}

// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: there is no ad-choices page here. */
public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}

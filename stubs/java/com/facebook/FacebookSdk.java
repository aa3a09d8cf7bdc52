// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** Nothing to set up: the stand-in has no servers to reach. */
    public static void sdkInitialize(Context applicationContext) {
    }
}

// Stand-in for the Flurry ads SDK (not served): no ads are shown, so the listener is never called.
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

public class FlurryAds {

    public static void setAdListener(FlurryAdListener listener) {
    }

    public static void removeAd(Context context, String adSpace, ViewGroup adContainer) {
    }
}

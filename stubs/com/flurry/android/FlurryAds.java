// Stand-in for the Flurry ads SDK (not served): no ads are shown; the listener is only kept.
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

public class FlurryAds {

    private static FlurryAdListener sListener;

    public static void setAdListener(FlurryAdListener listener) {
        sListener = listener;
    }

    public static void removeAd(Context context, String adSpace, ViewGroup adContainer) {
    }
}

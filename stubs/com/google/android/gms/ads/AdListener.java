// Stand-in for the Google Mobile Ads SDK (not served): ad callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

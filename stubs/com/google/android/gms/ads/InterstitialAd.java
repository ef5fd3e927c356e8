// Stand-in for the Google Mobile Ads SDK (not served): loads at once; show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        Log.i("InterstitialAd", "show: " + mAdUnitId);
        mLoaded = false;
        if (mListener != null) {
            // Unlike the real ad, which calls onAdClosed only once the user dismisses it.
            mListener.onAdClosed();
        }
    }
}

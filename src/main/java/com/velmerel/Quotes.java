/*
 * Application subclass that, when the process starts, stores itself in a static field, starts a
 * Flurry session with the key from resources, turns Flurry logging off and creates an interstitial
 * ad with its unit id. The manager classes get their Context through getInstance, so they work
 * only after onCreate has run.
 */
package com.velmerel;

import android.app.Application;

import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;
import com.velmerel.lyrics.R;

public class Quotes extends Application {

    private static FlurryAgent mFlurryAgent;
    private static FlurryAds mFlurryAds;
    private static InterstitialAd mInterstitialAd;
    private static Quotes sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getInstance returns this object for the rest of startup and for every
        // later manager call.
        sInstance = this;
        // Initialize the Flurry SDK
        mFlurryAgent.init(this, getResources().getString(R.string.flurry_key));
        // Start a Flurry session
        mFlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        // Disable Flurry logging
        mFlurryAgent.setLogEnabled(false);
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
    }

    public static Quotes getInstance() {
        return sInstance;
    }

    public static InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    public static FlurryAgent getmFlurryAgent() {
        return mFlurryAgent;
    }

    public static FlurryAds getmFlurryAds() {
        return mFlurryAds;
    }
}

// Stand-in for the Flurry ads SDK (not served): the kinds of ad passed to shouldDisplayAd.
package com.flurry.android;

public enum FlurryAdType {
    WEB_BANNER,
    WEB_TAKEOVER,
    VIDEO_TAKEOVER
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial: it never loads, so isLoaded() is always false and
 * nothing is ever shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Requests an ad; none is ever served. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }

    /** Sets the listener for the ad's events. */
    public void setAdListener(AdListener listener) {
    }
}

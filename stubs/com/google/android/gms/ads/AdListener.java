package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: callers override the callbacks they need; nothing calls them,
 * since no ad is ever served here.
 */
public abstract class AdListener {
    /** An ad failed to load, with the SDK's error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}

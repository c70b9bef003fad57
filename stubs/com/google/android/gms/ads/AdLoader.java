package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad SDK's native ad loader: it delivers no ad and calls nothing back.
 */
public class AdLoader {

    /** Whether a request is still loading; nothing ever is. */
    public boolean isLoading() {
        return false;
    }

    /** Requests count native ads; none is ever delivered. */
    public void loadAds(AdRequest request, int count) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        /** Sets the listener for delivered native ads. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        /** Sets the listener for load failures. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        /** Builds the loader. */
        public AdLoader build() {
            return new AdLoader();
        }
    }
}

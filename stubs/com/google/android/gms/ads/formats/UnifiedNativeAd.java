package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad SDK's native ad: nothing creates one, since no ad is ever served here.
 */
public abstract class UnifiedNativeAd {
    /** Advertiser. */
    public abstract String getAdvertiser();

    /** Body text. */
    public abstract String getBody();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Headline. */
    public abstract String getHeadline();

    /** Icon. */
    public abstract NativeAd.Image getIcon();

    /** Price. */
    public abstract String getPrice();

    /** Star rating. */
    public abstract Double getStarRating();

    /** Store. */
    public abstract String getStore();

    /** Receives each native ad that a loader delivers. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad SDK's native ad: nothing creates one, since no ad is ever served here.
 */
public abstract class UnifiedNativeAd {
    /** Advertiser. */
    public abstract String a();

    /** Body text. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Icon. */
    public abstract NativeAd.Image e();

    /** Price. */
    public abstract String g();

    /** Star rating. */
    public abstract Double h();

    /** Store. */
    public abstract String i();

    /** Receives each native ad that a loader delivers. */
    public interface a_2 {
        void u(UnifiedNativeAd ad);
    }
}

package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad SDK's native ad types; no ad is ever served here.
 */
public interface NativeAd {

    interface Image {
        /** The image's drawable. */
        Drawable getDrawable();
    }
}

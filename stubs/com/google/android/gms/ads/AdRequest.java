package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (the SDK is not served here, and no ad is ever served).
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package consent;

import android.content.Context;

/**
 * Stand-in for the ad consent SDK (not served here). The request location is unknown, so the
 * consent option is offered; personalized ads are never allowed; no form can load, so show reports
 * -1.
 */
public class ConsentForm {

    public interface ConsentInfoListener {
        void onConsentInfoUpdated(boolean consentRequired);
    }

    public interface ConsentFormListener {
        void onConsentFormDismissed(boolean consentChanged, int userPrefs);
    }

    public static boolean isRequestLocationInEeaOrUnknown(Context context) {
        return true;
    }

    public static boolean canShowPersonalizedAds(Context context) {
        return false;
    }

    /** No consent server can be reached, so no update arrives. */
    public void requestInfoUpdate(ConsentInfoListener listener) {
    }

    public void show(ConsentFormListener listener) {
        listener.onConsentFormDismissed(false, -1);
    }

    public static class ConsentFormBuilder {
        public ConsentFormBuilder(Context context) {
        }

        public ConsentFormBuilder addTestDeviceId(String deviceId) {
            return this;
        }

        public ConsentFormBuilder setTag(String tag) {
            return this;
        }

        public ConsentFormBuilder setPrivacyPolicyUrl(String url) {
            return this;
        }

        public ConsentFormBuilder setPublisherId(String publisherId) {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}

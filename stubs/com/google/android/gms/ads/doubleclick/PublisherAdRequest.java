// Stand-in for the ad service's PublisherAdRequest: no ad service is reached here. Only the
// members that the app calls are present.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        /**
         * Ignores deviceId; the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

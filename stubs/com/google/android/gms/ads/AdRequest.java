// Stand-in for the ad service's AdRequest: no ad service is reached here. Only the members that
// the app calls are present.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores deviceId; the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

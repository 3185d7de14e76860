// Stand-in for the Audience Network ad SDK's entry point: no ads are served here; initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Empty here, unlike the real SDK, which initializes itself.
     */
    public static void initialize(Context context) {
    }
}

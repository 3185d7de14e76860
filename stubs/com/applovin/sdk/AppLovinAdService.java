// Stand-in for the AppLovin ad SDK's ad service: no ads are served here; every load reports no fill.
package com.applovin.sdk;

public class AppLovinAdService {

    // Error code passed to failedToReceiveAd when no ad came.
    public static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        // Fails before loadNextAd returns, unlike the real SDK, which loads asynchronously.
        if (listener != null) {
            listener.failedToReceiveAd(NO_FILL);
        }
    }
}

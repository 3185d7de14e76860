// Stand-in for the Audience Network ad SDK's interstitial callbacks: nothing is displayed here, so the two below are never called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

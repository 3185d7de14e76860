// Stand-in for the AppLovin ad SDK's display callback: nothing is displayed here, so it is never called.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

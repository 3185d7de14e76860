// Stand-in for the AppLovin ad SDK's load callback: here it only ever hears failedToReceiveAd (no fill).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}

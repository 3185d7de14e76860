// Stand-in for the AppLovin ad SDK's ad handle: no ads are served here, so none is ever made.
package com.applovin.sdk;

public interface AppLovinAd {
}

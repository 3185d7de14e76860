// Stand-in for the AppLovin ad SDK's ad sizes: only the interstitial size the app asks for.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}

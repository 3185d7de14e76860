// Stand-in for the StartApp ad SDK's entry point: no ads are served here; init only keeps the app id.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    private static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}

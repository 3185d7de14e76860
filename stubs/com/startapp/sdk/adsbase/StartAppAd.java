// Stand-in for the StartApp ad SDK's full-screen ad: no ads are served here; a load gets nothing and a show shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
    }

    // Nothing is shown: always false.
    public boolean showAd() {
        return false;
    }
}

// Stand-in for the AppLovin ad SDK's interstitial dialog: no ads are served here; it shows nothing, and
// showing a null ad reports no fill to the load listener (also to one set after the show).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdLoadListener loadListener;
    private boolean noFillPending;

    AppLovinInterstitialAdDialog() {
    }

    public void showAndRender(AppLovinAd ad) {
        if (ad != null) {
            return;
        }
        if (loadListener != null) {
            loadListener.failedToReceiveAd(AppLovinAdService.NO_FILL);
        } else {
            noFillPending = true;
        }
    }

    /**
     * The listener is dropped here; the real dialog calls it when the ad shows and hides.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
        if (noFillPending && listener != null) {
            noFillPending = false;
            listener.failedToReceiveAd(AppLovinAdService.NO_FILL);
        }
    }
}

// Stand-in for the Google Mobile Ads interstitial, which no registry here serves: it loads and
// shows no ads and reaches no server.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Drops the listener, which the real one calls back.
     */
    public void setAdListener(AdListener listener) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Shows the ad; with no ad loaded, nothing. */
    public void show() {
    }
}

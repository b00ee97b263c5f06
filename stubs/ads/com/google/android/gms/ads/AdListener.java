// Stand-in for the Google Mobile Ads listener, which no registry here serves: the callbacks that
// MainActivity overrides, which the stand-in never calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

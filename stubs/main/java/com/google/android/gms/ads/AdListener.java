// Stand-in for the Google Mobile Ads SDK: ad event callbacks, all empty, to be overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    /** Reports a failed load in both forms; 3 is "no fill". */
    void noFill() {
        onAdFailedToLoad(3);
        onAdFailedToLoad(new LoadAdError(3, "No fill."));
    }
}

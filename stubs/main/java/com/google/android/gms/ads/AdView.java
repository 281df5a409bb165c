// Stand-in for the Google Mobile Ads SDK: a banner view that stays empty. loadAd reports a
// "no fill" failure on the main looper, so a listener set right after loadAd still gets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                AdListener listener = adListener;
                if (listener != null) {
                    listener.noFill();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}

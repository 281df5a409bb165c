package com.pelvevex.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the banner's handler (message 121) that an ad has loaded, so its frame can show.
 */
public class BannerAdListner extends AdListener {

    Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}

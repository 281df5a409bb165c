/*
 * Builds AdMob banner views inside caller-supplied frames, and keeps two shared interstitial ads
 * in static fields for a middle slot and an exit slot. The interstitial loaders request an ad only
 * when a network is connected and the current instance isn't already loaded. The show method
 * displays the middle ad and then reloads it when it is closed. loadFullADByCounter decides when
 * to show a full-screen ad by counting calls. Most methods swallow every exception, so ad problems
 * never reach the caller.
 */
package com.pelvevex.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class BannerAndFullAD extends AdListener {

    /**
     * Shared by all callers; each is null until its load method first runs with a connected
     * network.
     */
    public static InterstitialAd interstitialAd, interstitialAdForExit;

    /*Show Banner AD*/
    public static void loadBannerAd(final FrameLayout frame, final Context c) {
        try {
            // Makes the frame visible only when a message with what 121 reaches this handler;
            // returning false lets the Handler's own handleMessage run as well.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 121: {
                            frame.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    return false;
                }
            });

            AdView adView = new AdView(c);
            adView.setAdUnitId(CC.admobBanner);
            // SMART_BANNER takes the screen width, and the WRAP_CONTENT params below centre it
            // horizontally in the frame.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(new BannerAdListner(c, handler));


            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            frame.addView(adView, layout);

            // Replaces the BannerAdListner set above, because an AdView keeps only one listener;
            // from here on, load results are only logged.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("Admob---banner", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("Admob---banner", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

            adView.loadAd(new AdRequest.Builder().build());
            // The request above runs asynchronously, so this logs whether loading is still in
            // progress at that moment.
            Log.e("Admob--banner", String.valueOf(adView.isLoading()));

        } catch (Exception e) {
        }
    }

    /**
     * Same as loadBannerAd, but uses a MEDIUM_RECTANGLE size and keeps the BannerAdListner, which
     * is given the visibility handler.
     */
    public static void loadBannerAdfull(final FrameLayout frame, final Context c) {
        try {
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 121: {
                            frame.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    return false;
                }
            });

            AdView adView = new AdView(c);
            adView.setAdUnitId(CC.admobBanner);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(new BannerAdListner(c, handler));


            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            frame.addView(adView, layout);
            adView.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
        }
    }


    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void loadAdmobMiddleInterstitialAd(Context c) {
        try {
            if (isNetworkAvailable(c)) {
                // An ad that is already loaded is kept so it is not fetched twice; otherwise a
                // fresh instance replaces the old one.
                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                    interstitialAd = new InterstitialAd(c);
                    interstitialAd.setAdUnitId(CC.admobInterstitialForMiddle);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Log.e("Admob--full", String.valueOf(interstitialAd.isLoaded()));
                }
            }
        } catch (Exception e) {
        }
    }

    public static void showAdmobMiddleInterstitialAdMob(Context c) {
        try {
            // Nothing is shown if the ad is missing or still loading, so a call made too early is
            // simply skipped.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            // The listener is attached after show, and on close it requests a new ad on the same
            // instance so the next show has one ready.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {
        }
    }

    public static void loadAdmobExitInterstitialAd(Context c) {
        try {
            if (isNetworkAvailable(c)) {
                // Uses the same reuse-or-recreate rule as the middle ad, but with the exit ad
                // unit.
                if (interstitialAdForExit == null
                        || !interstitialAdForExit.isLoaded()) {
                    interstitialAdForExit = new InterstitialAd(c);
                    interstitialAdForExit
                            .setAdUnitId(CC.admobInterstitialForExit);
                    interstitialAdForExit.loadAd(new AdRequest.Builder().build());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true on the call that makes CC.startAd equal CC.maxBig or the value CC.randInt gives
     * for CC.minBig and CC.maxBig, then resets the count to 0. For example, with CC.maxBig at 5
     * and the count at 4, the next call raises it to 5, returns true, and the count starts again
     * from 0.
     */
    public static boolean loadFullADByCounter(Context c) {
        CC.startAd++;
        if (CC.startAd == CC.maxBig || CC.startAd == CC.randInt(CC.minBig, CC.maxBig)) {
            CC.startAd = 0;
            return true;
        }
        return false;
    }

    /**
     * These empty overrides let the class itself act as a listener that ignores every ad event.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}

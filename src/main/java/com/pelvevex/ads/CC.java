package com.pelvevex.ads;

import java.util.Random;

/**
 * Ad unit ids (the ad network's published test units) and the counter for interstitials that
 * show every few actions.
 */
public class CC {

    public static String admobBanner = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterstitialForSplash = "ca-app-pub-3940256099942544/1033173712";
    public static String admobInterstitialForMiddle = "ca-app-pub-3940256099942544/1033173712";
    public static String admobInterstitialForExit = "ca-app-pub-3940256099942544/1033173712";

    public static int startAd = 0;
    public static int minBig = 3;
    public static int maxBig = 5;

    private static final Random random = new Random();

    /**
     * A random whole number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }
}

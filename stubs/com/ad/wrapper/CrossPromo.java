package com.ad.wrapper;

import com.ssd.utils.Logger;

/**
 * Stand-in for the cross-promo service, which is not rebuilt here. It keeps whether a promo video
 * and a promo interstitial are cached (the host or a test marks them) and shows each as a log line.
 */
public class CrossPromo {
    private static final String TAG = "CrossPromo";

    public static volatile boolean videoCached;
    public static volatile boolean interstitialCached;

    static void showVideo() {
        Logger.i(TAG, "show promo video");
    }

    static void showInterstitial() {
        Logger.i(TAG, "show promo interstitial");
    }
}

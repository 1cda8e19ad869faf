package com.ad.wrapper;

/**
 * Stand-in for the commercial static interstitial network, which is not rebuilt here. show()
 * reports the ad shown as the network's callback would; loading and closing are published by the
 * host or a test (interstitial_loaded, interstitial_closed).
 */
class Interstitial {

    static void show() {
        Rx.publish(AdInstance.events, "interstitial_shown", "Interstitial", "type", "static");
    }
}

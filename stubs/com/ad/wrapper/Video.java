package com.ad.wrapper;

/**
 * Stand-in for the commercial video ad network, which is not rebuilt here. show() reports the ad
 * shown as the network's callback would; loading and closing are published by the host or a test
 * (interstitial_loaded, interstitial_closed).
 */
class Video {

    static void show() {
        Rx.publish(AdInstance.events, "interstitial_shown", "Video", "type", "video");
    }
}

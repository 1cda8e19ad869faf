/*
 * Checks show order: a request with nothing loaded shows nothing. With video and static both
 * loaded, the video goes first and the static one at the first request after the 30-second pause.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShowTest extends HostTest {

    @Test
    public void showsCommercialVideoFirstThenStatic() {
        start();
        publish("show_interstitial");
        publish("interstitial_loaded", "type", "video");
        publish("interstitial_loaded", "type", "static");
        publish("show_interstitial");
        publish("interstitial_closed");
        seconds(30);
        publish("show_interstitial");
        assertEquals(asList("video", "static"), heard("interstitial_shown", "type"));
    }
}

/*
 * Checks that no count runs while an interstitial is on screen. After interstitial_closed, the
 * count must publish a value each second, and interstitial_ready must go false, then true once 30
 * seconds have passed.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest extends HostTest {

    @Test
    public void closedRestartsTheCountAndReadyComesAtTheDelay() {
        start();
        publish("interstitial_loaded", "type", "static");
        publish("show_interstitial");
        seconds(40);
        // no count while the ad is on screen
        assertEquals(asList(), heard("interstitial_after_time", "value"));
        publish("interstitial_loaded", "type", "static");
        publish("interstitial_closed");
        seconds(29);
        // Thirty values after 29 seconds, the last being 29, means the count publishes 0 on
        // closing and then one more each second.
        assertEquals(30, heard("interstitial_after_time", "value").size());
        assertEquals(29L, heard("interstitial_after_time", "value").get(29));
        assertEquals(asList(true, false), heard("interstitial_ready", "value"));
        seconds(1);
        assertEquals(asList(true, false, true), heard("interstitial_ready", "value"));
    }
}

/*
 * Checks that after disable_ad, neither the closed-to-ready count nor a show happens, even with a
 * static ad loaded and five virtual seconds passed.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisableAdTest extends HostTest {

    @Test
    public void disableAdStopsTheCountAndShows() {
        start();
        publish("disable_ad");
        publish("interstitial_closed");
        seconds(5);
        publish("interstitial_loaded", "type", "static");
        publish("show_interstitial");
        assertEquals(asList(), heard("interstitial_after_time", "value"));
        assertEquals(asList(), heard("interstitial_shown", "type"));
    }
}

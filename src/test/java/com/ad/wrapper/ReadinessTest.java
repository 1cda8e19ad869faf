/*
 * Checks that readiness follows the loaded types: a shown static ad clears its own readiness.
 * After the 30-second pause nothing is ready, until a video loads and ready turns true again.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReadinessTest extends HostTest {

    @Test
    public void loadedSetsAndShownClearsEachType() {
        start();
        publish("interstitial_loaded", "type", "static");
        publish("interstitial_shown", "type", "static");
        publish("interstitial_closed");
        seconds(30);
        // the pause is over, but nothing is loaded any more
        assertEquals(asList(true, false), heard("interstitial_ready", "value"));
        publish("interstitial_loaded", "type", "video");
        assertEquals(asList(true, false, true), heard("interstitial_ready", "value"));
    }
}

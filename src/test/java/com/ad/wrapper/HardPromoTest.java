/*
 * Checks that the hard promo listener does not run while isCrossPromoVideoNeeded is false. With
 * the flag set, a show request 30 seconds after promo_closed must run it once, reported as
 * promo_shown with type hard.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class HardPromoTest extends HostTest {

    @Test
    public void hardPromoCountsOnlyWhenPromoIsNeeded() {
        AtomicInteger shown = new AtomicInteger();
        HardPromo.setListener(shown::incrementAndGet);
        start();
        seconds(1);
        publish("show_interstitial");
        assertEquals(0, shown.get());
        AdInstance.isCrossPromoVideoNeeded = true;
        publish("promo_closed");
        seconds(30);
        publish("show_interstitial");
        assertEquals(1, shown.get());
        assertEquals(asList("hard"), heard("promo_shown", "type"));
    }
}

/*
 * Checks that with the promo needed and a promo video cached, a show request after one virtual
 * second shows the promo, reported as promo_shown with type loaded.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PromoVideoTest extends HostTest {

    @Test
    public void cachedPromoVideoIsFoundByThePollAndShown() {
        AdInstance.isCrossPromoVideoNeeded = true;
        CrossPromo.videoCached = true;
        start();
        publish("show_interstitial");
        seconds(1);
        publish("show_interstitial");
        assertEquals(asList("loaded"), heard("promo_shown", "type"));
    }
}

/*
 * Takes billing through pause, resume and recreation, then sends purchase results that differ in
 * request code, result code and product. Only an OK no_ads result at Iab.REQUEST_CODE may disable
 * ads, and it must be announced exactly once.
 */
package com.ad.innerinapp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.wrapper.AdInstance;
import com.ad.wrapper.HostTest;
import com.ssd.events.Event;

import org.junit.Test;

public class PurchaseTest extends HostTest {

    @Test
    public void onlyTheNoAdsProductBoughtDisablesAds() {
        start();
        Iab first = (Iab) Event.getInnerInAppAppListener();
        host.pause().resume();
        // At REQUEST_CODE, false can only mean the first Iab was disposed once the host paused and
        // resumed.
        assertFalse(first.handleActivityResult(Iab.REQUEST_CODE, RESULT_OK, null));
        host.recreate();
        assertTrue(Event.getInnerInAppAppListener() instanceof Iab);
        // A wrong request code, a cancelled result and another product each leave the flag false.
        purchaseResult(Iab.REQUEST_CODE + 1, RESULT_OK, "no_ads");
        purchaseResult(Iab.REQUEST_CODE, RESULT_CANCELED, "no_ads");
        purchaseResult(Iab.REQUEST_CODE, RESULT_OK, "coins");
        assertFalse(AdInstance.getInstance(host.get()).isAdDisabled());
        purchaseResult(Iab.REQUEST_CODE, RESULT_OK, "no_ads");
        assertTrue(AdInstance.getInstance(host.get()).isAdDisabled());
        // heard returns the sender's tag for each disable_ad event, so a size of one means one
        // announcement.
        assertEquals(1, heard("disable_ad", "disable_ad").size());
    }
}

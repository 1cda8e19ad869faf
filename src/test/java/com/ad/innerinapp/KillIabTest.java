/*
 * Checks that a kill_iab event on InnerInapp's bus replaces the registered Iab with a new one. The
 * old one must stop claiming results, and a purchase must still disable ads through the new one.
 */
package com.ad.innerinapp;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ad.wrapper.AdInstance;
import com.ad.wrapper.HostTest;
import com.ssd.events.Event;

import java.util.Collections;

import org.junit.Test;

public class KillIabTest extends HostTest {

    @Test
    public void killIabDisposesTheIabAndMakesANewOne() {
        start();
        Iab first = (Iab) Event.getInnerInAppAppListener();
        InnerInapp.events.onNext(Collections.singletonMap("kill_iab", true));
        assertNotSame(first, Event.getInnerInAppAppListener());
        // A disposed Iab returns false before it reads the intent, so a null intent is enough
        // here.
        assertFalse(first.handleActivityResult(Iab.REQUEST_CODE, RESULT_OK, null));
        purchaseResult(Iab.REQUEST_CODE, RESULT_OK, "no_ads");
        assertTrue(AdInstance.getInstance(host.get()).isAdDisabled());
    }
}

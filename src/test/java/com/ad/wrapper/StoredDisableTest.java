/*
 * Checks that a disabled flag stored before start keeps billing from registering any Iab and
 * blocks interstitial shows.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ad.innerinapp.InnerInapp;
import com.ssd.events.Event;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoredDisableTest extends HostTest {

    @Test
    public void storedFlagAtStartStopsShowsAndBilling() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AdInstance.PREFERENCES, 0)
                .edit().putBoolean(AdInstance.AD_DISABLED, true).commit();
        start();
        assertNull(Event.getInnerInAppAppListener());
        // With no Iab registered, a kill_iab event must pass without throwing.
        InnerInapp.events.onNext(Collections.singletonMap("kill_iab", true));
        publish("interstitial_loaded", "type", "static");
        publish("show_interstitial");
        assertEquals(asList(), heard("interstitial_shown", "type"));
    }
}

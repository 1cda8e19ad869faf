/*
 * Checks that starting the host publishes the activity on the bus, and that a show request made
 * too early logs the remaining delay read from am_project.txt.
 */
package com.ad.wrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends HostTest {

    @Test
    public void startPublishesTheActivityAndReadsTheDelay() {
        start();
        assertEquals(asList(host.get()), heard("activity_on_create", "value"));
        publish("show_interstitial");
        // not ready: the delay of am_project.txt (30, not 60) remains
        assertTrue(ShadowLog.getLogsForTag("Rx").stream().anyMatch(l -> l.msg.equals("remain: 30")));
    }
}

/*
 * Each test calls start first: it routes RxJava's computation scheduler to a TestScheduler and IO
 * to the calling thread, records every bus event, and builds the example activity through create,
 * start and resume. The helpers then publish events, advance virtual time or feed purchase results
 * into the activity. Each helper ends by draining the main looper, so main-thread work has run
 * before assertions read what was heard.
 */
package com.ad.wrapper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ad.example.ExampleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Starts the example host on virtual seconds and records the bus. AdManager's state is static:
 * one test a class, each class in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    private final TestScheduler time = new TestScheduler();
    private final List<Map<String, Object>> heard = new ArrayList<>();
    protected ActivityController<ExampleActivity> host;

    protected void start() {
        // The hooks are set before the activity is built, so schedulers asked for during setup are
        // already redirected.
        RxJavaHooks.setOnComputationScheduler(s -> time);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Subscribed before setup, so the activity_on_create event published during onCreate is
        // recorded.
        AdInstance.events.subscribe(heard::add);
        host = Robolectric.buildActivity(ExampleActivity.class).setup();
        idle();
    }

    protected void publish(String name, Object... keyValues) {
        Rx.publish(AdInstance.events, name, "test", keyValues);
        idle();
    }

    /** One second at a time: the main thread drains each tick. */
    protected void seconds(int n) {
        for (int i = 0; i < n; i++) {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
    }

    protected void purchaseResult(int requestCode, int resultCode, String productId) {
        // RESPONSE_CODE 0 and JSON holding only productId meet every check Iab makes, so only the
        // request code, result code and product vary between calls.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\": \"" + productId + "\"}");
        shadowOf(host.get()).callOnActivityResult(requestCode, resultCode, data);
        idle();
    }

    /**
     * Returns, in publish order, the value under key of each recorded event that has name as a
     * key; an event without key adds null.
     */
    protected List<Object> heard(String name, String key) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> event : heard) {
            if (event.containsKey(name)) {
                values.add(event.get(key));
            }
        }
        return values;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

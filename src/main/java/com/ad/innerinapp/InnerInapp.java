package com.ad.innerinapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ad.wrapper.AdInstance;
import com.ad.wrapper.Wrapper;
import com.ssd.events.Event;
import com.ssd.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Wrapper для инапов.
 */

public class InnerInapp extends Wrapper {
    private static final String TAG = "SSDLOG-InnerInapp";

    /**
     * Static and shared by every instance. Each onNext is serialized, so calls from several
     * threads reach subscribers one at a time. A PublishSubject keeps nothing, so events sent
     * before onCreate subscribes are lost.
     */
    public static final SerializedSubject<Map<String, ?>, Map<String, ?>> events = new SerializedSubject<>(PublishSubject.create());

    /**
     * Volatile because the subscribers below assign it on whichever thread called onNext.
     */
    private volatile Iab iab;

    /**
     * The subscriptions of the last onCreate, released when the activity is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        subscriptions.clear();
        // "kill_iab": dispose the current Iab and recreate it for the wrapper's activity
        subscriptions.add(events
                .filter(m -> m.containsKey("kill_iab"))
                .doOnNext(x -> { if (iab != null) iab.dispose(); })
                .doOnNext(x -> iab = null)
                .concatMap(m -> Observable
                        .fromCallable(() -> new Iab(activity, keysJson))
                        .doOnNext(i -> Event.setInnerInAppAppListener(i)))
                .doOnNext(i -> Logger.i(TAG, "Restore Iab"))
                .subscribe(i -> iab = i));

        // "create_iab": create an Iab for the activity carried by the event, disposing the one it replaces
        subscriptions.add(events
                .filter(m -> m.containsKey("create_iab"))
                .map(m -> m.get("create_iab"))
                .cast(Activity.class)
                .doOnNext(a -> Logger.i(TAG, "Create Iab for: " + a.getLocalClassName()))
                .concatMap(a -> Observable
                    .fromCallable(() -> new Iab(a, keysJson))
                    .doOnNext(i -> Event.setInnerInAppAppListener(i)))
                .doOnNext(i -> { if (iab != null) iab.dispose(); })
                .subscribe(i -> iab = i));

        // "on_activity_result": forward the result to the current Iab, if there is one
        subscriptions.add(events
                .filter(m -> m.containsKey("on_activity_result"))
                .filter(x -> iab != null)
                .concatMap(m -> {
                    return Observable.zip(
                            Observable.just(m.get("requestCode")).cast(Integer.class),
                            Observable.just(m.get("resultCode")).cast(Integer.class),
                            Observable.just(m.get("data")).cast(Intent.class),
                            (reqC, resC, d) -> iab.handleActivityResult(reqC, resC, d)
                    );
                })
                .subscribe(x -> Logger.i(TAG, "on_activity_result")));
    }

    @Override
    public void onResume() {
        if (!AdInstance.getInstance(activity).isAdDisabled()) {
            // Every resume with ads enabled creates a new Iab in place of the previous one.
            events.onNext(Collections.singletonMap("create_iab", activity));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        events.onNext(new HashMap<String, Object>(){
            {
                // Only the presence of this key is checked. The value is never read.
                put("on_activity_result", "fucking IllegalStateException");
                // The int arguments are boxed to Integer, matching the casts in onCreate. A value
                // of another type makes the cast fail with ClassCastException.
                put("requestCode", requestCode);
                put("resultCode", resultCode);
                put("data", data);
            }
        });
    }
}

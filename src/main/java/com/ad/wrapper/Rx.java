package com.ad.wrapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.SerializedSubject;

/**
 * The event format of the bus: an event is one Map whose name is a key, its value the sender's
 * tag, beside the key/value pairs of the event.
 */
public class Rx {

    public static Observable<Map<String, Object>> subscribe(SerializedSubject<Map<String, Object>, Map<String, Object>> events, String name) {
        return events.filter(m -> m.containsKey(name));
    }

    /**
     * keyValues alternate key and value.
     */
    public static void publish(SerializedSubject<Map<String, Object>, Map<String, Object>> events, String name, String tag, Object... keyValues) {
        Map<String, Object> event = new HashMap<>();
        event.put(name, tag);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            event.put((String) keyValues[i], keyValues[i + 1]);
        }
        events.onNext(event);
    }
}

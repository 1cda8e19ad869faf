/*
 * Keeps one process-wide InnerInappAppListener in a volatile field, so every thread sees the
 * latest value set; it is null until first set.
 */
package com.ssd.events;

public class Event {

    private static volatile InnerInappAppListener innerInappAppListener;

    public static void setInnerInAppAppListener(InnerInappAppListener listener) {
        innerInappAppListener = listener;
    }

    public static InnerInappAppListener getInnerInAppAppListener() {
        return innerInappAppListener;
    }
}

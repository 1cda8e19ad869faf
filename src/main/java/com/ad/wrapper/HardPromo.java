package com.ad.wrapper;

/**
 * The app's own promo: the host sets a listener that shows it.
 */
public class HardPromo {

    private static volatile Runnable listener;

    public static void setListener(Runnable showPromo) {
        listener = showPromo;
    }

    static boolean hasListener() {
        return listener != null;
    }

    static void show() {
        listener.run();
    }
}

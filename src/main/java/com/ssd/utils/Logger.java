/*
 * Passes each call to the android.util.Log method of the same level, with tag and message
 * unchanged.
 */
package com.ssd.utils;

import android.util.Log;

/**
 * Writes the library's log lines to android.util.Log.
 */
public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, Throwable e) {
        // The throwable's message becomes the text "null" when it has none, and the stack trace is
        // logged with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}

/*
 * Passes info and error messages straight to android.util.Log, under whatever tag the caller
 * gives.
 */
package com.dalnezo.common.utils;

import android.util.Log;

/**
 * Writes the app's messages to Android's log under the caller's tag.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

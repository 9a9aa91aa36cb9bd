/*
 * Reads the screen's width and height in pixels from the context's display metrics, fresh on every
 * call, with nothing cached.
 */
package com.dalnezo.common.utils;

import android.content.Context;

/**
 * Sizes of the display, in pixels.
 */
public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

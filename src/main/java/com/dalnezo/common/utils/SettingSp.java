/*
 * Persists long settings in the private SharedPreferences file named by NAME, through one shared
 * instance. init must run first to store the application context. Every read or write then opens
 * the preferences through that context, so getLongValue reads back what setLongValue wrote.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (close and show times in ms), kept in SharedPreferences so they outlive the
 * activity. A key never set reads 0.
 */
public class SettingSp {
    private static final String NAME = "setting_sp";
    private static final SettingSp INSTANCE = new SettingSp();
    /**
     * Null until init runs, so a get or set before then throws NullPointerException inside
     * preferences().
     */
    private static Context appContext;

    /**
     * Called by the activity before its first use of the settings.
     */
    public static void init(Context context) {
        // Storing the application context rather than the activity keeps this static field from
        // holding on to an activity after it is destroyed.
        appContext = context.getApplicationContext();
    }

    public static SettingSp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setLongValue(String key, long value) {
        // apply updates the in-memory value at once, so an immediate getLongValue sees it, and
        // writes it to disk in the background.
        preferences().edit().putLong(key, value).apply();
    }

    public long getLongValue(String key) {
        return preferences().getLong(key, 0);
    }
}

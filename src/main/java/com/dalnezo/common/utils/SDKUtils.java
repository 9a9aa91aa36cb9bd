/*
 * Small helpers that sit between the game's activity, Android and the ad SDK: toasts that may be
 * requested from any thread, the app's package name, and analytics events handed on to
 * YmSdkApi.onEvent. The class keeps no state, and each method works only from its arguments.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalnezo.sdk.api.YmSdkApi;

public class SDKUtils {
    /**
     * Shows a short toast. Callers on other threads are posted to the UI thread.
     */
    public static void showToast(final Context context, final String msg) {
        Runnable show =
                new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                };
        // On the main thread the toast shows before this method returns. From any other thread it
        // is posted to the main looper and appears once that looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Hands the event and its params to the ad SDK's analytics.
     */
    public static void onEventAnalytics(Context context, String event, String eventParams) {
        YmSdkApi.onEvent(context, event, eventParams);
    }
}

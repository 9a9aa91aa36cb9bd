/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the answer to initAds.
 */
package com.dalnezo.sdk.api;

public interface YmAdInitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}

/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the native banner's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmNativeBannerAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onError(int code, String msg);
}

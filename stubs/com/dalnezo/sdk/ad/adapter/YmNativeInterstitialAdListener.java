/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the native interstitial's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmNativeInterstitialAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onError(int code, String msg);
}

/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the default interstitial's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmInterstitialAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onError(String msg);

    void onRenderFail(String msg);
}

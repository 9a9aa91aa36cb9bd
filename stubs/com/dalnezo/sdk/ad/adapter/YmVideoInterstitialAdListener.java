/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the video interstitial's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmVideoInterstitialAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onVideoComplete();

    void onVideoSkipped();

    void onError(String msg);

    void onRenderFail(String msg);
}

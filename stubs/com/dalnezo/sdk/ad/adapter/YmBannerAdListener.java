/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the default banner's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmBannerAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onRenderFail(String msg);

    void onError(String msg);
}

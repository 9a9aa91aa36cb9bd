/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the reward video's callbacks.
 */
package com.dalnezo.sdk.ad.adapter;

public interface YmRewardVideoAdListener {
    void onShow();

    void onClicked();

    void onReward();

    void onVideoComplete();

    void onClosed();

    void onVideoSkipped();

    void onError(String msg);

    void onRenderFail(String msg);
}

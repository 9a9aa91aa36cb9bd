/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the ad parameters handed to YmSdkApi.initAds, made by the Builder.
 */
package com.dalnezo.sdk.api;

import java.util.List;

public class YmAdParam {
    int screenOrientation;
    /** Gravity of the banner, such as Gravity.BOTTOM. */
    int bannerPosition;
    int bannerIntervals;
    int bannerWidth;
    int bannerHeight;
    String bannerPosId;
    String interstitialPosId;
    String videoInterstitialPosId;
    String rewardVideoPosId;
    List<String> nativeBannerAdPosIds;
    List<String> nativeInterstitialAdPosIds;

    public static class Builder {
        private final YmAdParam param = new YmAdParam();

        public Builder setScreenOrientation(int screenOrientation) {
            param.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setBannerPosition(int bannerPosition) {
            param.bannerPosition = bannerPosition;
            return this;
        }

        public Builder setBannerIntervals(int bannerIntervals) {
            param.bannerIntervals = bannerIntervals;
            return this;
        }

        public Builder setBannerWidth(int bannerWidth) {
            param.bannerWidth = bannerWidth;
            return this;
        }

        public Builder setBannerHeight(int bannerHeight) {
            param.bannerHeight = bannerHeight;
            return this;
        }

        public Builder setBannerPosId(String posId) {
            param.bannerPosId = posId;
            return this;
        }

        public Builder setInterstitialPosId(String posId) {
            param.interstitialPosId = posId;
            return this;
        }

        public Builder setVideoInterstitialPosId(String posId) {
            param.videoInterstitialPosId = posId;
            return this;
        }

        public Builder setRewardVideoPosId(String posId) {
            param.rewardVideoPosId = posId;
            return this;
        }

        public Builder setNativeBannerAdPosIds(List<String> posIds) {
            param.nativeBannerAdPosIds = posIds;
            return this;
        }

        public Builder setNativeInterstitialAdPosIds(List<String> posIds) {
            param.nativeInterstitialAdPosIds = posIds;
            return this;
        }

        public YmAdParam build() {
            return param;
        }
    }
}

/*
 * Bridges a game activity to an ad SDK: it starts the SDK in onCreate, builds the ad parameters,
 * requests the first load of each ad format once SDK init succeeds, and exposes public show, close
 * and config methods for the game to call. Static counters, plus timestamps kept in SettingSp,
 * decide which format a request shows. They alternate or throttle banners and interstitials by
 * server values from AdManager and by whether AdDefender counts the user as valid. Two Handlers
 * and one-shot Timers re-request banners and interstitials on their own schedules. Reward results
 * reach the game through AdResultCall only after the SDK reports a reward.
 */
package com.dalnezo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdDefender;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.BannerStrategy;
import com.dalnezo.sdk.ad.InsertStrategy;
import com.dalnezo.sdk.ad.adapter.YmBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmRewardVideoAdListener;
import com.dalnezo.sdk.ad.adapter.YmVideoInterstitialAdListener;
import com.dalnezo.sdk.api.YmAdInitListener;
import com.dalnezo.sdk.api.YmAdParam;
import com.dalnezo.sdk.api.YmSdkApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.vigame.demo.AppActivity;

public class YMBridgeActivity extends AppActivity {
    private static final String TAG = YMBridgeActivity.class.getSimpleName();
    /**
     * Static handle set in onCreate; every SDK call and listener in this class passes it, so it
     * always points at the most recently created instance.
     */
    public static YMBridgeActivity mActivity;
    /**
     * Both position-id lists are rebuilt in initAds and handed to the ad parameter builder.
     */
    private static List<String> nativeBannerAdPosIds;
    private static List<String> nativeInterstitialAdPosIds;
    private static YmAdParam adParam;
    /**
     * Time of the last interstitial request that passed the 2000 ms throttle. It is set when the
     * class loads, so a request within 2 s of class loading is dropped.
     */
    private static long interTime = System.currentTimeMillis();
    /**
     * Copied from the server only when positive, so a later zero or negative value keeps the last
     * positive one; the same holds for the blend divide below.
     */
    private static int insertVideoFrequency;
    private static int rewardVideoAdShowIndex;
    private static int interstitialBlendRewardVideoDivide;
    /**
     * Counts interstitial requests starting at 1. With a blend divide of 3, requests 3, 6 and 9
     * become reward videos.
     */
    private static int showInterstitialCount = 1;
    /**
     * Set by onReward and read by onSendReward, so a payout happens only for a show that actually
     * reported a reward.
     */
    private static boolean isSendRewarded;
    private static String rewardStr;
    private static int fullScreenDivideCount = 1;
    /**
     * Starts at 1, so round robin shows native first, then default, and alternates from there; the
     * banner counter below works the same way.
     */
    private static int nativeInterstitialDivideCount = 1;
    /**
     * Starts at 0, so the first gated call shows an interstitial; after that only every fourth
     * call does (calls 4, 8, ...).
     */
    private static int interstitialDivideCount;
    private static int nativeBannerDivideCount = 1;
    /**
     * Error counters for the fallback path; each is reset at the start of a normal show request.
     */
    private static int bannerErrorRetryCount;
    private static int interstitialErrorRetryCount;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, so these runnables
     * run there; onDestroy clears both.
     */
    private Handler freeInterstitialHandler = new Handler();
    private Handler freeBannerAdHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android P and later, lets the window extend into display cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Must be set before initAds and showBannerAd, which pass mActivity to the SDK.
        mActivity = this;
        // Initialized before any SettingSp.getInstance call below reads or writes a timestamp.
        SettingSp.init(getApplicationContext());
        YmSdkApi.onCreate(this);
        initAds();
        // Requested immediately. initAds also schedules a repeat after 15 s and starts the banner
        // Handler loop.
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the SDK; onPause and onDestroy do the same.
        YmSdkApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YmSdkApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YmSdkApi.onDestroy(mActivity);

        // Removing all callbacks stops the self-reposting banner and interstitial runnables from
        // firing after the activity is destroyed.
        try {
            if (freeInterstitialHandler != null) {
                freeInterstitialHandler.removeCallbacksAndMessages(null);
            }
            if (freeBannerAdHandler != null) {
                freeBannerAdHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press (repeat count 0) calls quit, so holding the
        // key doesn't repeat the exit ad. The event is still passed to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            quit();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; results are not handled here.
        LogUtil.i(TAG, "onActivityResult onActivityResult=" + requestCode);
    }

    private void initAds() {
        // The banner spans the full screen width and a sixteenth of the height, using integer
        // division; a 1080x1920 screen gives 1080x120.
        int width = DisplayUtil.getScreenWidth(mActivity);
        int height = DisplayUtil.getScreenHeight(mActivity) / 16;
        nativeBannerAdPosIds = new ArrayList<>();
        nativeInterstitialAdPosIds = new ArrayList<>();
        nativeBannerAdPosIds.add("YOUR_NATIVE_BANNER_POS_ID");
        nativeInterstitialAdPosIds.add("YOUR_NATIVE_INTERSTITIAL_POS_ID_1");
        nativeInterstitialAdPosIds.add(
                "YOUR_NATIVE_INTERSTITIAL_POS_ID_2");
        // Sets orientation 1, bottom gravity and a banner interval of 30, plus one position id per
        // format. The two lists carry the native ids.
        adParam =
                new YmAdParam.Builder()
                        .setScreenOrientation(1)
                        .setBannerPosition(Gravity.BOTTOM)
                        .setBannerIntervals(30)
                        .setBannerWidth(width)
                        .setBannerHeight(height)
                        .setBannerPosId(
                                "YOUR_BANNER_POS_ID") // Banner 广告位 Id
                        .setInterstitialPosId(
                                "YOUR_INTERSTITIAL_POS_ID") // 插屏广告位 Id
                        .setVideoInterstitialPosId(
                                "YOUR_VIDEO_INTERSTITIAL_POS_ID") // 插屏视频广告位 Id
                        .setRewardVideoPosId(
                                "YOUR_REWARD_VIDEO_POS_ID") // 激励视频广告位 Id
                        .setNativeBannerAdPosIds(nativeBannerAdPosIds) // 自渲染 banner 广告位 Id
                        .setNativeInterstitialAdPosIds(
                                nativeInterstitialAdPosIds) // 自渲染插屏广告位 Id
                        .build();
        // Per-format loading waits for onSuccess. On failure the callback is empty, and none of
        // the per-format init calls is made.
        YmSdkApi.initAds(
                mActivity,
                adParam,
                new YmAdInitListener() {
                    @Override
                    public void onSuccess() {
                        // Requests the first load of each format. Later loads come from the close
                        // and error callbacks, which call the same init methods again.
                        initNativeBannerAd();
                        initNativeInterstitialAd();
                        YmSdkApi.initDefaultBannerAd(mActivity);
                        YmSdkApi.initDefaultInterstitialAd(mActivity);
                        YmSdkApi.initVideoInterstitialAd(mActivity);
                        YmSdkApi.initRewardVideoAd(mActivity);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
        // The timed loops start without waiting for the SDK callback. freeShowInterstitialAd reads
        // its AdManager values once, at this moment.
        freeShowInterstitialAd();
        // 30000 ms is the banner loop's fallback period when the server refresh time is under 10
        // seconds.
        freeShowBannerAd(30 * 1000);
        // One-shot banner request after 15 s. A java.util.Timer task runs on the Timer's own
        // background thread, not the main thread.
        new Timer()
                .schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                showBannerAd();
                                cancel();
                            }
                        }, 15 * 1000);
    }

    private void initNativeBannerAd() {
        YmSdkApi.initNativeBannerAd(
                mActivity,
                new YmNativeBannerAdListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClicked() {
                        // A click stores the current time under the splash close key, as clicks on
                        // other formats and quit also do.
                        SettingSp.getInstance()
                                .setLongValue(
                                        "splash_close_time_millis",
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onClosed() {
                        // The stored close time gates both banner show methods for the refresh
                        // period. Re-registering the listener then requests the next native
                        // banner.
                        SettingSp.getInstance()
                                .setLongValue(
                                        "banner_close_time_millis",
                                        System.currentTimeMillis());
                        initNativeBannerAd();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Under the native-first strategy, a native failure falls back to the
                        // default banner, which still honors the close-time gate.
                        if (AdManager.getInstance().getBannerStrategy()
                                == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                            showDefaultBannerAd();
                        }
                    }
                });
    }

    private void initNativeInterstitialAd() {
        YmSdkApi.initNativeInterstitialAd(
                mActivity,
                new YmNativeInterstitialAdListener() {
                    @Override
                    public void onClicked() {
                        SettingSp.getInstance()
                                .setLongValue(
                                        "splash_close_time_millis",
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onClosed() {
                        initNativeInterstitialAd();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Under the native-first strategy, a native interstitial error falls back
                        // to a default interstitial without the verifyTime gate.
                        if (AdManager.getInstance().getInsertStrategy()
                                == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                            showDefaultInterstitialAd(false);
                        }
                    }

                    @Override
                    public void onShow() {
                        // This show time feeds the interval gate in
                        // showInterstitialByInsertStrategy.
                        SettingSp.getInstance()
                                .setLongValue(
                                        "interstitial_show_time_millis",
                                        System.currentTimeMillis());
                    }
                });
    }

    // 点击退出
    public void quit() {
        SettingSp.getInstance()
                .setLongValue("splash_close_time_millis", System.currentTimeMillis());
        // An exit ad shows only when the server status is positive. Type 1 is native, type 2 is a
        // default interstitial with verifyTime false, and type 3 is the video interstitial; other
        // types show nothing. exitGame runs in every case.
        if (AdManager.getInstance().getExitGameAdStatus() > 0) {
            switch (AdManager.getInstance().getExitGameAdType()) {
                case 1:
                    showNativeInterstitialAd();
                    break;
                case 2:
                    showDefaultInterstitialAd(false);
                    break;
                case 3:
                    showFullScreenInterstitialAd();
                    break;
                default:
                    break;
            }
        }
        YmSdkApi.exitGame(this);
    }

    private void showDefaultBannerAd() {
        // Gate: if a positive banner close time is stored, nothing shows until the refresh period
        // has passed. The period is the server value, or 30 seconds when that is not positive.
        // Example: refresh 30, closed 20 s ago gives remainTime 10 and returns; closed 45 s ago
        // gives -15 and continues.
        long closeTime =
                SettingSp.getInstance().getLongValue("banner_close_time_millis");
        if (closeTime > 0) {
            int bannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime();
            if (bannerRefreshTime <= 0) {
                bannerRefreshTime = 30;
            }
            long displaySpendTime = (System.currentTimeMillis() - closeTime) / 1000; // 单位为秒
            long remainTime = bannerRefreshTime - displaySpendTime;
            if (remainTime > 0) {
                return;
            }
        }
        // The native banner is hidden first, so only the default one is left showing.
        YmSdkApi.hideNativeBannerAd(mActivity);
        YmSdkApi.showDefaultBannerAd(
                mActivity,
                new YmBannerAdListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClicked() {
                        SettingSp.getInstance()
                                .setLongValue(
                                        "splash_close_time_millis",
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onClosed() {
                        SettingSp.getInstance()
                                .setLongValue(
                                        "banner_close_time_millis",
                                        System.currentTimeMillis());
                        // Closing reloads the default banner and restarts the banner loop after a
                        // 30-second pause.
                        YmSdkApi.initDefaultBannerAd(mActivity);
                        cancelFreeAndReopenFreeBanner();
                    }

                    @Override
                    public void onRenderFail(String message) {
                        // Falls back to native only under the template-first strategy and only
                        // while fewer than 3 failures are counted since the last reset in
                        // showBannerAd. onRenderFail and onError share the counter, so the fourth
                        // failure of either kind no longer falls back. The default banner reloads
                        // every time.
                        if (bannerErrorRetryCount < 3) {
                            if (AdManager.getInstance().getBannerStrategy()
                                    == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                                showNativeBannerAd();
                            }
                        }
                        bannerErrorRetryCount++;
                        YmSdkApi.initDefaultBannerAd(mActivity);
                    }

                    @Override
                    public void onError(String message) {
                        if (bannerErrorRetryCount < 3) {
                            if (AdManager.getInstance().getBannerStrategy()
                                    == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                                showNativeBannerAd();
                            }
                        }
                        bannerErrorRetryCount++;
                        YmSdkApi.initDefaultBannerAd(mActivity);
                    }
                });
    }

    private void showNativeBannerAd() {
        // Same gate as showDefaultBannerAd. Native and default closes write the same key, so
        // either show path stays quiet after any banner close.
        long closeTime =
                SettingSp.getInstance().getLongValue("banner_close_time_millis");
        if (closeTime > 0) {
            int bannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime();
            if (bannerRefreshTime <= 0) {
                bannerRefreshTime = 30;
            }
            long displaySpendTime = (System.currentTimeMillis() - closeTime) / 1000; // 单位为秒
            long remainTime = bannerRefreshTime - displaySpendTime;
            if (remainTime > 0) {
                return;
            }
        }
        // The default banner is hidden first, so only the native one is left showing.
        YmSdkApi.hideDefaultBannerAd(mActivity);
        YmSdkApi.showNativeBannerAd(mActivity);
    }

    private void showDefaultInterstitialAd(boolean verifyTime) {
        LogUtil.i(TAG, "展示默认插屏");
        long closeTime =
                SettingSp.getInstance()
                        .getLongValue("interstitial_close_time_millis");
        // 距上次关闭不足 30 秒时不展示
        if (AdManager.getInstance().enableDefender()) {
            // With the defender on, the 30-second gate applies when verifyTime is set or the user
            // isn't valid; with it off, only when verifyTime is set. Seconds are whole, so a close
            // 29.9 s ago counts as 29 and blocks. Example: closed 12 s ago with verifyTime false
            // shows for a valid user and returns for an invalid one.
            if ((verifyTime || !AdDefender.getInstance().isValidUser())
                    && (System.currentTimeMillis() - closeTime) / 1000 < 30) {
                return;
            }
        } else if (verifyTime && (System.currentTimeMillis() - closeTime) / 1000 < 30) {
            return;
        }
        YmSdkApi.showDefaultInterstitialAd(
                mActivity,
                new YmInterstitialAdListener() {
                    @Override
                    public void onShow() {
                        SettingSp.getInstance()
                                .setLongValue(
                                        "interstitial_show_time_millis",
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onClosed() {
                        // This close time is what the 30-second gate above reads; the ad is then
                        // reloaded.
                        SettingSp.getInstance()
                                .setLongValue(
                                        "interstitial_close_time_millis",
                                        System.currentTimeMillis());
                        YmSdkApi.initDefaultInterstitialAd(mActivity);
                    }

                    @Override
                    public void onError(String message) {
                        // Falls back to native only under the template-first strategy and while
                        // fewer than 3 errors are counted since the reset in showInterstitialAd.
                        // The default interstitial reloads on every error.
                        if (interstitialErrorRetryCount < 3) {
                            if (AdManager.getInstance().getInsertStrategy()
                                    == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                                showNativeInterstitialAd();
                            }
                        }
                        interstitialErrorRetryCount++;
                        YmSdkApi.initDefaultInterstitialAd(mActivity);
                    }

                    @Override
                    public void onRenderFail(String message) {
                    }
                });
    }

    private void showNativeInterstitialAd() {
        YmSdkApi.showNativeInterstitialAd(mActivity);
    }

    private void showFullScreenInterstitialAd() {
        LogUtil.i(TAG, "展示插屏视频");
        // Its show time goes to the shared interstitial key, so it counts toward the interval
        // gate. Closing stores no close time, so it doesn't start the 30-second gate of
        // showDefaultInterstitialAd; close and error both reload the video.
        YmSdkApi.showVideoInterstitialAd(
                mActivity,
                new YmVideoInterstitialAdListener() {
                    @Override
                    public void onShow() {
                        SettingSp.getInstance()
                                .setLongValue(
                                        "interstitial_show_time_millis",
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onClosed() {
                        YmSdkApi.initVideoInterstitialAd(mActivity);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoSkipped() {
                    }

                    @Override
                    public void onError(String message) {
                        YmSdkApi.initVideoInterstitialAd(mActivity);
                    }

                    @Override
                    public void onRenderFail(String message) {
                        LogUtil.e(TAG, "激励视频，errorMsg" + message);
                    }
                });
    }

    private void showInterstitialByInsertStrategy() {
        LogUtil.i(TAG, "按广告策略展示插屏广告");
        // A negative insert frequency shows a default interstitial right away, skipping every
        // later check. Zero disables interstitials, and positive values continue below.
        if (AdManager.getInstance().getInsertFrequency() < 0) {
            showDefaultInterstitialAd(false);
            return;
        } else if (AdManager.getInstance().getInsertFrequency() == 0) {
            return;
        }
        // For users the defender doesn't count as valid, only every fourth call shows, with the
        // 30-second close gate enforced (verifyTime true). This branch shares its counter with the
        // fallback branch at the end.
        if (AdManager.getInstance().enableDefender()
                && !AdDefender.getInstance().isValidUser()) {
            if (interstitialDivideCount % 4 == 0) {
                // 每 4 次展示一次模板插屏
                showDefaultInterstitialAd(true);
            }
            interstitialDivideCount++;
            return;
        }
        // Skips when any interstitial was shown less than the server interval ago, and only when
        // that interval is positive. Example: interval 60 and a show 45 s ago returns here.
        long showTime =
                SettingSp.getInstance()
                        .getLongValue("interstitial_show_time_millis");
        if (AdManager.getInstance().getNativeInsertShowIntervalTime() > 0
                && (System.currentTimeMillis() - showTime) / 1000
                < AdManager.getInstance().getNativeInsertShowIntervalTime()) {
            return;
        }
        if (AdManager.getInstance().getInsertStrategy() > 0) {
            if (AdManager.getInstance().getInsertStrategy()
                    == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，原生为主，模板填充");
                showNativeInterstitialAd();
            } else if (AdManager.getInstance().getInsertStrategy()
                    == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，模板为主，原生填充");
                showDefaultInterstitialAd(false);
            } else if (AdManager.getInstance().getInsertStrategy()
                    == InsertStrategy.ROUND_ROBIN.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，轮循展示");
                // The counter starts at 1, so round robin goes native, default, native, and so on.
                if (nativeInterstitialDivideCount % 2 == 0) {
                    showDefaultInterstitialAd(false);
                } else {
                    showNativeInterstitialAd();
                }
                nativeInterstitialDivideCount++;
            }
        } else { // 展示模板插屏(服务器异常、提测)
            LogUtil.i(TAG, "按广告策略展示插屏广告，模板插屏(服务器异常、提测)");
            // When the server gives no positive strategy, default interstitials show on every
            // fourth call, gated by the 30-second close check.
            if (interstitialDivideCount % 4 == 0) {
                showDefaultInterstitialAd(true);
            }
            interstitialDivideCount++;
        }
    }

    /**
     * 展示 banner 广告
     */
    public void showBannerAd() {
        // Delegates with a fixed location string.
        showBannerAd("TOP");
    }

    public void showBannerAd(String location) {
        LogUtil.i(TAG, "按广告策略展示Banner广告");
        // Invalid users under the defender always get the default banner, bypassing the strategy
        // and leaving the error count unchanged.
        if (AdManager.getInstance().enableDefender()
                && !AdDefender.getInstance().isValidUser()) {
            showDefaultBannerAd();
            return;
        }
        // Resets the fallback budget, so each normal request can fall back to native up to three
        // times (counts 0, 1 and 2).
        bannerErrorRetryCount = 0;
        if (AdManager.getInstance().getBannerStrategy() > 0) {
            if (AdManager.getInstance().getBannerStrategy()
                    == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 原生为主，模板填充");
                showNativeBannerAd();
            } else if (AdManager.getInstance().getBannerStrategy()
                    == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 模板为主，原生填充");
                showDefaultBannerAd();
            } else if (AdManager.getInstance().getBannerStrategy()
                    == BannerStrategy.ROUND_ROBIN.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 轮循展示");
                // The counter starts at 1, so round robin shows native first and then alternates.
                if (nativeBannerDivideCount % 2 == 0) {
                    showDefaultBannerAd();
                } else {
                    showNativeBannerAd();
                }
                nativeBannerDivideCount++;
            }
        } else {
            // 展示模板banner(服务器异常、提测)
            showDefaultBannerAd();
        }
    }

    private void onRefreshBanner() {
        new Timer()
                .schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                showBannerAd();
                                cancel();
                            }
                        },
                        35 * 1000);
    }

    /**
     * 关闭 banner 广告
     */
    public void closeBannerAd() {
        LogUtil.i(TAG, "关闭Banner");
        // Hides both banner kinds. The banner Handler loop keeps running, and its next run
        // requests a banner again, subject to the gates.
        YmSdkApi.hideDefaultBannerAd(mActivity);
        YmSdkApi.hideNativeBannerAd(mActivity);
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd(int isReward, String location) {
        // Resets the interstitial fallback budget for this request.
        interstitialErrorRetryCount = 0;
        if (AdManager.getInstance().getInsertVideoFrequency() > 0) {
            insertVideoFrequency = AdManager.getInstance().getInsertVideoFrequency();
        }
        if (AdManager.getInstance().getInsertBlendRewardVideoFrequency() > 0) {
            interstitialBlendRewardVideoDivide =
                    AdManager.getInstance()
                            .getInsertBlendRewardVideoFrequency();
        }
        // 按混合频率, 每隔若干次插屏展示1次激励视频
        if ((interstitialBlendRewardVideoDivide > 0)
                && (showInterstitialCount % interstitialBlendRewardVideoDivide
                == 0)) {
            // The reward video replaces this interstitial and has an empty callback string. The
            // blend check comes before the video check, so when both divide the count the reward
            // video wins. Example: blend 3, video 2, count 6 gives a reward video.
            showRewardVideoAd(0, "");
            showInterstitialCount++;
            return;
        }
        // Every video-frequency-th request shows the video interstitial instead; example:
        // frequency 4 replaces requests 4, 8, 12 unless the blend check took them.
        if ((insertVideoFrequency > 0)
                && (showInterstitialCount % insertVideoFrequency == 0)) {
            showFullScreenInterstitialAd();
            showInterstitialCount++;
            return;
        }
        // The request counter rises on every path, including the two early returns above.
        showInterstitialByInsertStrategy();
        showInterstitialCount++;
    }

    public void showInterstitialAd(int location) {
        // Frequency 0 shows nothing. Frequency 1 drops location 1, which the timed loop in
        // freeShowInterstitialAd passes. In every other case a request goes through only if more
        // than 2000 ms passed since the last one that did, and location is passed on as isReward.
        if (AdManager.getInstance().getInsertFrequency() == 0) {
            return;
        }
        if (AdManager.getInstance().getInsertFrequency() == 1) {
            if (location == 1) {
                return;
            }
            // interTime changes only when a request passes, so rapid calls within 2 s collapse
            // into the first one.
            if (System.currentTimeMillis() - interTime > 2000) {
                showInterstitialAd(location, "");
                interTime = System.currentTimeMillis();
            }
        } else {
            if (System.currentTimeMillis() - interTime > 2000) {
                showInterstitialAd(location, "");
                interTime = System.currentTimeMillis();
            }
        }
    }

    public void showRewardVideoAd(int rvAdShowIndex, String cbk) {
        // Stores the callback for onSendReward and clears the reward flag for this show.
        rewardVideoAdShowIndex = rvAdShowIndex;
        rewardStr = cbk;
        isSendRewarded = false;
        YmSdkApi.showRewardVideoAd(
                mActivity,
                new YmRewardVideoAdListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onReward() {
                        // Only the flag is set here; the payout happens in onSendReward when the
                        // ad closes or errors.
                        isSendRewarded = true;
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onClosed() {
                        // 关闭广告发放奖励
                        onSendReward();
                        // 加载下一次广告
                        YmSdkApi.initRewardVideoAd(mActivity);
                    }

                    @Override
                    public void onVideoSkipped() {
                    }

                    @Override
                    public void onError(String message) {
                        // onSendReward pays only if onReward already fired for this show. A toast
                        // follows, and the video reloads.
                        onSendReward();
                        SDKUtils.showToast(mActivity, "视频获取失败，请稍后重试");
                        YmSdkApi.initRewardVideoAd(mActivity);
                    }

                    @Override
                    public void onRenderFail(String message) {
                    }
                });
    }

    /**
     * This overload and the String one always pass index 1, regardless of type and location.
     */
    public void showRewardVideoAd(int type, String cbk, String location) {
        showRewardVideoAd(1, cbk);
    }

    public void showRewardVideoAd(String cbk) {
        showRewardVideoAd(1, cbk);
    }

    public void showRewardVideoAd(int type) {
        // Passes type as the index with an empty callback string.
        showRewardVideoAd(type, "");
    }

    public void showRewardVideoAd() {
        showRewardVideoAd(1);
    }

    private void freeShowInterstitialAd() {
        // Runs only under the native-first insert strategy with a server cron interval of at least
        // 10 seconds, both read once here. Example: an interval of 20 gives a first request after
        // 1 s and then one every 20000 ms through showInterstitialAd(1), which may still drop it.
        final int freeInsertShowIntervalTime =
                AdManager.getInstance().getCronInsertShowIntervalTime() * 1000;
        if (AdManager.getInstance().getInsertStrategy()
                == InsertStrategy.NATIVE_TEMPLATE.getValue()
                && freeInsertShowIntervalTime >= 10 * 1000) {
            freeInterstitialHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showInterstitialAd(1);
                                // Reposts only after the show call returns. An exception from
                                // showInterstitialAd skips the repost, so the loop stops.
                                freeInterstitialHandler.postDelayed(
                                        this, freeInsertShowIntervalTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    1000);
        }
    }

    private void freeShowBannerAd(int bannerRefreshTime) {
        // Periods under 10000 ms start no loop. The first run comes after 1 s; each run then
        // re-reads the server refresh time. 10 seconds or more is used as is (45 gives 45000 ms),
        // anything lower falls back to the given period.
        if (bannerRefreshTime >= 10 * 1000) {
            freeBannerAdHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showBannerAd();
                                if (AdManager.getInstance()
                                        .getNativeBannerRefreshTime()
                                        >= 10) {
                                    freeBannerAdHandler.postDelayed(
                                            this,
                                            AdManager.getInstance()
                                                    .getNativeBannerRefreshTime()
                                                    * 1000);
                                } else {
                                    // Like the interstitial loop, an exception before this point
                                    // skips the repost and ends the banner loop.
                                    freeBannerAdHandler.postDelayed(this, bannerRefreshTime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    1000);
        }
    }

    private void cancelFreeAndReopenFreeBanner() {
        if (freeBannerAdHandler != null) {
            // Drops any pending loop run and restarts the loop after 30 s. Adding the loop's own 1
            // s delay, the next banner request comes about 31 s after the close.
            freeBannerAdHandler.removeCallbacksAndMessages(null);
            freeBannerAdHandler
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    freeShowBannerAd(30 * 1000);
                                }
                            },
                            30 * 1000);
        }
    }

    public boolean isOpenGameBox() {
        // True only when the server game-mix status is exactly 1.
        return AdManager.getInstance().getGameMixStatus() == 1;
    }

    public void closeFloatIconAd() {
    }

    public void showFloatIconAd() {
    }

    public void showPrivacyPolicy() {
        Intent intent = new Intent();
        // Starts the privacy screen from mActivity.
        intent.setClass(mActivity, PrivacyPolicyActivity.class);
        mActivity.startActivity(intent);
    }

    public void payOrderAttachStart() {
        LogUtil.i(TAG, "开始补单");
    }

    protected void onCheckGiftCodeSuccess() {
        // The gift-code results only show a toast; nothing else is recorded.
        SDKUtils.showToast(YMBridgeActivity.this, "兑换成功");
    }

    protected void onCheckGiftCodeFailed() {
        SDKUtils.showToast(YMBridgeActivity.this, "兑换码无效");
    }

    public void initCollection(int index) {
        // Only logs the collection index.
        LogUtil.i(TAG, "合集collectionId=" + index);
    }

    /**
     * The flags and strings from here on are fixed values returned to the game, independent of
     * server config.
     */
    public boolean isTytBool() {
        return true;
    }

    public boolean isOppoBool() {
        return false;
    }

    public int getRewardType() {
        return 0;
    }

    public boolean buydnuGlobalData() {
        return false;
    }

    public String getApkVersion() {
        return "v1.0.0";
    }

    public String getApkChannel() {
        LogUtil.i(TAG, "平台号");
        // Returns a fixed channel string; only the log line comes before it.
        return "xiaomi";
    }

    public String isChangeSplashTexture() {
        return "default";
    }

    public String isChangeSplashLogo() {
        return "default";
    }

    public String getVersionName() {
        return "";
    }

    public boolean isShowAdButton() {
        return true;
    }

    public boolean isShowDeathFx() {
        return true;
    }

    public boolean isOpenShare() {
        return false;
    }

    public boolean isOpenAdCheckbox() {
        return false;
    }

    public void showFeedback() {
    }

    public String getApkPackageName() {
        LogUtil.e(TAG, "包名");
        // The package name is looked up through SDKUtils for this context.
        return SDKUtils.getPackageName(this);
    }

    public void onRenderMain() {
    }

    public void vibrateShort(int nMilliseconds) {
        // The duration is passed to the SDK unchanged.
        YmSdkApi.onVibrate(nMilliseconds);
    }

    public boolean isOpenGiftCode() {
        return false;
    }

    public void exitGame() {
        // Both exit entry points go through quit, so the exit ad and exitGame behave as on the
        // back key.
        quit();
    }

    public void onExit() {
        quit();
    }

    public void showMoreGame() {
    }

    public void onEventAnalytics(String event, String eventParams) {
        // Analytics events are forwarded with this activity as context.
        SDKUtils.onEventAnalytics(this, event, eventParams);
    }

    public boolean isShowISBN() {
        return false;
    }

    public boolean isShowMoreGame() {
        return false;
    }

    public boolean isShowShopButton() {
        return false;
    }

    public boolean isShowFeedback() {
        return false;
    }

    public boolean isShowPrivacyPolicy() {
        return false;
    }

    public String getSDKConf() {
        // Builds a new object on each call, with scene interstitials off and zero banner and
        // float-icon intervals. On a JSONException the keys added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        // 是否启用插屏广告
        try {
            jsonObject.put("scene_interstitial_show", false);
            // 插屏展示停留时间
            jsonObject.put("scene_interstitial_stay_time", 180);
            // 第一次任务展示插屏广告时间
            jsonObject.put("scene_interstitial_task_show_time", 30);
            // 插屏展示延迟时间
            jsonObject.put("scene_interstitial_delay_show_time", 500);
            // banner刷新间隔时间
            jsonObject.put("scene_banner_refresh_interval_time", 0);
            // 悬浮icon延迟展示
            jsonObject.put("scene_float_icon_delay_show_time", 0);
            // 悬浮icon刷新间隔时间
            jsonObject.put("scene_float_icon_refresh_interval_time", 0);
        } catch (JSONException e) {
            LogUtil.i(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    private void onSendReward() {
        LogUtil.e(TAG, "执行RewardOnClickListener发放奖励");
        // Pays out at most once per show. The flag is cleared after AdResultCall, so a later
        // onClosed or onError for the same show pays nothing.
        if (isSendRewarded) {
            AdResultCall(rewardStr);
            isSendRewarded = false;
        }
    }

    public void showRightAgeWarn() {
        // runOnUiThread makes the dialog build and show on the UI thread, whichever thread calls
        // this method.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mActivity)
                                .setTitle("适龄提示说明")
                                .setMessage(
                                        "1.本游戏适用于年满12周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。\n"
                                                + "2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:"
                                                + "未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用，"
                                                + "其他时间不以任何形式向未成年人提供游戏服务。\n"
                                                + "3.本游戏无复杂的故事背景和人物关系，游戏玩法以益智休闲为主题，"
                                                + "通过游戏，玩家可以学到一些生活常识，有助于培养玩家观察力、想象力、专注力等。")
                                .setPositiveButton(
                                        "知道了",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // The single button only dismisses the dialog;
                                                // nothing is stored about the acknowledgement.
                                                dialog.dismiss();
                                            }
                                        })
                                .create()
                                .show();
                    }
                });
    }
}

/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * its entry point. It serves no real ads. It keeps, per ad kind, whether an ad is loaded (init
 * loads one, show uses it up, show with none loaded calls onError), shows a banner as a plain view
 * that the user taps to close, and a full-screen ad as a plain dialog with a close button (and a
 * skip button for the video kinds). Callbacks run on the UI thread.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.adapter.YmBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmRewardVideoAdListener;
import com.dalnezo.sdk.ad.adapter.YmVideoInterstitialAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YmSdkApi {
    private static final String TAG = "YmSdkApi";
    private static final String BANNER = "Banner";
    private static final String NATIVE_BANNER = "Native banner";
    private static final String INTERSTITIAL = "Interstitial";
    private static final String NATIVE_INTERSTITIAL = "Native interstitial";
    private static final String VIDEO_INTERSTITIAL = "Video interstitial";
    private static final String REWARD_VIDEO = "Reward video";
    private static final Set<String> loaded = new HashSet<>();
    /** The banners on screen, by kind. */
    private static final Map<String, View> banners = new HashMap<>();
    private static Activity activity;
    private static YmAdParam adParam;
    private static YmNativeBannerAdListener nativeBannerAdListener;
    private static YmNativeInterstitialAdListener nativeInterstitialAdListener;

    public static void onCreate(Activity a) {
        activity = a;
        loaded.clear();
        banners.clear();
        nativeBannerAdListener = null;
        nativeInterstitialAdListener = null;
        Log.i(TAG, "onCreate " + a.getClass().getSimpleName());
    }

    public static void onResume(Activity a) {
        Log.i(TAG, "onResume " + a.getClass().getSimpleName());
    }

    public static void onPause(Activity a) {
        Log.i(TAG, "onPause " + a.getClass().getSimpleName());
    }

    public static void onDestroy(Activity a) {
        Log.i(TAG, "onDestroy " + a.getClass().getSimpleName());
    }

    public static void initAds(Activity a, final YmAdParam param, final YmAdInitListener listener) {
        AdManager.getInstance().fetchConfig();
        adParam = param;
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (has(param.bannerPosId) && has(param.interstitialPosId)
                                && has(param.videoInterstitialPosId)
                                && has(param.rewardVideoPosId)
                                && has(param.nativeBannerAdPosIds)
                                && has(param.nativeInterstitialAdPosIds)) {
                            Log.i(TAG, "initAds succeeded");
                            listener.onSuccess();
                        } else {
                            Log.e(TAG, "initAds failed: a pos id is missing");
                            listener.onFailed(1, "a pos id is missing");
                        }
                    }
                });
    }

    private static boolean has(String posId) {
        return posId != null && !posId.isEmpty();
    }

    private static boolean has(List<String> posIds) {
        return posIds != null && !posIds.isEmpty() && has(posIds.get(0));
    }

    private static void load(String kind) {
        loaded.add(kind);
        Log.i(TAG, kind + " ad loaded");
    }

    /**
     * Uses up the loaded ad of this kind; false when none is loaded.
     */
    private static boolean take(String kind) {
        if (loaded.remove(kind)) {
            return true;
        }
        Log.i(TAG, kind + " ad not loaded");
        return false;
    }

    public static void initDefaultBannerAd(Activity a) {
        load(BANNER);
    }

    public static void initNativeBannerAd(Activity a, YmNativeBannerAdListener listener) {
        nativeBannerAdListener = listener;
        load(NATIVE_BANNER);
    }

    public static void initDefaultInterstitialAd(Activity a) {
        load(INTERSTITIAL);
    }

    public static void initNativeInterstitialAd(Activity a, YmNativeInterstitialAdListener listener) {
        nativeInterstitialAdListener = listener;
        load(NATIVE_INTERSTITIAL);
    }

    public static void initVideoInterstitialAd(Activity a) {
        load(VIDEO_INTERSTITIAL);
    }

    public static void initRewardVideoAd(Activity a) {
        load(REWARD_VIDEO);
    }

    public static void showDefaultBannerAd(final Activity a, final YmBannerAdListener listener) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!take(BANNER)) {
                            listener.onError("no banner ad loaded");
                            return;
                        }
                        listener.onShow();
                        showBanner(a, BANNER, adParam.bannerPosId, Color.DKGRAY,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onClosed();
                                    }
                                });
                    }
                });
    }

    public static void showNativeBannerAd(final Activity a) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        final YmNativeBannerAdListener listener = nativeBannerAdListener;
                        if (listener == null) {
                            return;
                        }
                        if (!take(NATIVE_BANNER)) {
                            listener.onError(1, "no native banner ad loaded");
                            return;
                        }
                        listener.onShow();
                        showBanner(a, NATIVE_BANNER, adParam.nativeBannerAdPosIds.get(0),
                                Color.rgb(0x1a, 0x3a, 0x6e),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onClosed();
                                    }
                                });
                    }
                });
    }

    public static void hideDefaultBannerAd(Activity a) {
        hideBanner(a, BANNER);
    }

    public static void hideNativeBannerAd(Activity a) {
        hideBanner(a, NATIVE_BANNER);
    }

    /**
     * A banner is a plain view that names it, at the param's size and position. Tapping it is the
     * user closing it.
     */
    private static void showBanner(Activity a, final String kind, String posId, int color,
            final Runnable onClosed) {
        removeBanner(kind);
        TextView view = new TextView(a);
        view.setText(kind + " ad " + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeBanner(kind);
                        onClosed.run();
                    }
                });
        a.addContentView(view, new FrameLayout.LayoutParams(
                adParam.bannerWidth, adParam.bannerHeight, adParam.bannerPosition));
        banners.put(kind, view);
        Log.i(TAG, kind + " ad shown");
    }

    private static void hideBanner(Activity a, final String kind) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        removeBanner(kind);
                    }
                });
    }

    private static void removeBanner(String kind) {
        View view = banners.remove(kind);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showDefaultInterstitialAd(final Activity a,
            final YmInterstitialAdListener listener) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!take(INTERSTITIAL)) {
                            listener.onError("no interstitial ad loaded");
                            return;
                        }
                        listener.onShow();
                        showDialog(a, INTERSTITIAL, adParam.interstitialPosId,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onClosed();
                                    }
                                }, null);
                    }
                });
    }

    public static void showNativeInterstitialAd(final Activity a) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        final YmNativeInterstitialAdListener listener =
                                nativeInterstitialAdListener;
                        if (listener == null) {
                            return;
                        }
                        if (!take(NATIVE_INTERSTITIAL)) {
                            listener.onError(1, "no native interstitial ad loaded");
                            return;
                        }
                        listener.onShow();
                        showDialog(a, NATIVE_INTERSTITIAL,
                                adParam.nativeInterstitialAdPosIds.get(0),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onClosed();
                                    }
                                }, null);
                    }
                });
    }

    public static void showVideoInterstitialAd(final Activity a,
            final YmVideoInterstitialAdListener listener) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!take(VIDEO_INTERSTITIAL)) {
                            listener.onError("no video interstitial ad loaded");
                            return;
                        }
                        listener.onShow();
                        showDialog(a, VIDEO_INTERSTITIAL, adParam.videoInterstitialPosId,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onClosed();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onVideoSkipped();
                                        listener.onClosed();
                                    }
                                });
                    }
                });
    }

    public static void showRewardVideoAd(final Activity a,
            final YmRewardVideoAdListener listener) {
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!take(REWARD_VIDEO)) {
                            listener.onError("no reward video ad loaded");
                            return;
                        }
                        listener.onShow();
                        showDialog(a, REWARD_VIDEO, adParam.rewardVideoPosId,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onVideoComplete();
                                        listener.onReward();
                                        listener.onClosed();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onVideoSkipped();
                                        listener.onClosed();
                                    }
                                });
                    }
                });
    }

    /**
     * A full-screen ad is a plain dialog that names its kind and pos id. onSkip, when given, gets
     * a skip button.
     */
    private static void showDialog(Activity a, String kind, String posId, final Runnable onClose,
            final Runnable onSkip) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(a)
                        .setTitle(kind + " ad")
                        .setMessage(posId)
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onClose.run();
                            }
                        });
        if (onSkip != null) {
            builder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSkip.run();
                }
            });
        }
        builder.show();
        Log.i(TAG, kind + " ad shown");
    }

    public static void exitGame(Activity a) {
        Log.i(TAG, "exitGame");
        a.finish();
    }

    public static void onVibrate(int milliseconds) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    public static void onEvent(Context context, String event, String eventParams) {
        Log.i(TAG, "onEvent " + event + " " + eventParams);
    }
}

/*
 * Checks when YMBridgeActivity shows interstitial ads and which kind it shows. It covers the
 * insert frequency and a short debounce, the insert strategy, falling back after an error, and
 * videos mixed in by their frequencies. It also covers the minimum interval between shows, the
 * defender's limits and the timed interstitial loop. Shows are counted through dialogs(), closed
 * with press(CLOSE), and spaced with later() or idle().
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class InterstitialTest extends BridgeTestBase {
    /**
     * The positive button closes an ad dialog; RewardAndExitTest uses the negative one to skip.
     */
    private static final int CLOSE = DialogInterface.BUTTON_POSITIVE;

    @Test
    public void showInterstitialAdKeepsToTheFrequencyAndTheDebounce() throws Exception {
        start("insert_frequency", 0);
        // A frequency of 0 lets the int form of showInterstitialAd show nothing.
        activity.showInterstitialAd(2);
        assertTrue(dialogs().isEmpty());

        configure("insert_frequency", 1);
        // With frequency 1, an argument of 1 shows nothing and an argument of 2 shows the default
        // interstitial.
        activity.showInterstitialAd(1);
        assertTrue(dialogs().isEmpty());
        activity.showInterstitialAd(2);
        assertEquals(Collections.singletonList(INTERSTITIAL), dialogs());
        press(CLOSE);
        // The show and the close happen at the same clock time. The retry 1.5 s later is still
        // inside the debounce; the one at 2.5 s is past it.
        later(1500);
        activity.showInterstitialAd(2);
        assertEquals(1, dialogs().size());
        later(1000);
        activity.showInterstitialAd(2);
        assertEquals(2, dialogs().size());
    }

    @Test
    public void insertStrategyPicksTheInterstitial() throws Exception {
        // Strategy 1 shows the native interstitial and strategy 2 the default one. Unlike the int
        // form above, these calls follow each other with no clock advance, and each one is
        // expected to show.
        start("insert_strategy", 1);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        configure("insert_strategy", 2);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        assertEquals(Arrays.asList(NATIVE_INTERSTITIAL, INTERSTITIAL), dialogs());

        configure("insert_strategy", 3);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        // Round robin: shows 3 and 4 give a set of both kinds only if they differ.
        assertEquals(new HashSet<>(Arrays.asList(NATIVE_INTERSTITIAL, INTERSTITIAL)),
                new HashSet<>(dialogs().subList(2, 4)));

        // A negative frequency shows the default interstitial whatever the strategy.
        configure("insert_frequency", -1, "insert_strategy", 1);
        activity.showInterstitialAd(0, "");
        assertEquals(INTERSTITIAL, dialogs().get(4));
    }

    @Test
    public void anErrorFallsBackToTheOtherInterstitial() throws Exception {
        // The first show uses the ad up, so the second errs.
        start("insert_strategy", 1);
        activity.showInterstitialAd(0, "");
        activity.showInterstitialAd(0, "");
        // After the restart the default interstitial shows first, even though the fallback above
        // used one. Its second show errs and falls back to the native one. No dialog is closed in
        // this test, and dialogs() counts all four.
        start("insert_strategy", 2);
        activity.showInterstitialAd(0, "");
        activity.showInterstitialAd(0, "");
        assertEquals(Arrays.asList(NATIVE_INTERSTITIAL, INTERSTITIAL, INTERSTITIAL,
                NATIVE_INTERSTITIAL), dialogs());
    }

    @Test
    public void frequenciesPutVideosAmongTheInterstitials() throws Exception {
        start("insert_video_frequency", 2);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        // configure rebuilds the whole configuration, so insert_video_frequency is back to 1000
        // here. Only the reward video frequency of 2 shapes shows 3 and 4.
        configure("insert_blend_reward_video_frequency", 2);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        // A frequency of 2 puts exactly one video in each pair of shows, without fixing which of
        // the two it is.
        assertEquals(1, Collections.frequency(dialogs().subList(0, 2), VIDEO_INTERSTITIAL));
        assertEquals(1, Collections.frequency(dialogs().subList(2, 4), REWARD_VIDEO));
    }

    @Test
    public void noInterstitialWithinTheShowInterval() throws Exception {
        start("native_insert_show_interval_time", 60);
        activity.showInterstitialAd(0, "");
        press(CLOSE);
        // 55 s after the first show is still inside the 60 s interval; 65 s is past it.
        later(55_000);
        activity.showInterstitialAd(0, "");
        assertEquals(1, dialogs().size());
        later(10_000);
        activity.showInterstitialAd(0, "");
        assertEquals(2, dialogs().size());
    }

    @Test
    public void defenderShowsOneInFourAndWaits30sAfterAClose() throws Exception {
        start("enable_defender", true, "valid_user", false);
        // Four calls while the first dialog is still open yield only one dialog in all.
        for (int call = 0; call < 4; call++) {
            activity.showInterstitialAd(0, "");
        }
        assertEquals(Collections.singletonList(INTERSTITIAL), dialogs());
        press(CLOSE);
        // 25 s after the close, all four calls stay blocked. At 35 s, past the 30 s wait, one of
        // the next four calls shows.
        later(25_000);
        for (int call = 0; call < 4; call++) {
            activity.showInterstitialAd(0, "");
        }
        assertEquals(1, dialogs().size());
        later(10_000);
        for (int call = 0; call < 4; call++) {
            activity.showInterstitialAd(0, "");
        }
        assertEquals(2, dialogs().size());
    }

    @Test
    public void interstitialLoopRunsOnlyUnderNativeFirstEvery10sOrMore() throws Exception {
        start("insert_strategy", 1, "cron_insert_show_interval_time", 20);
        // At 1 s the loop shows the native interstitial, and 20 s later, at 21 s, it shows it
        // again.
        idle(1);
        press(CLOSE);
        idle(20);
        assertEquals(Arrays.asList(NATIVE_INTERSTITIAL, NATIVE_INTERSTITIAL), dialogs());
        press(CLOSE);

        // A 9 s interval is below the 10 s floor, and strategy 2 is not native first. So neither
        // of these activities shows anything in 30 s, and the count stays at the two above.
        start("insert_strategy", 1, "cron_insert_show_interval_time", 9);
        idle(30);
        start("insert_strategy", 2, "cron_insert_show_interval_time", 20);
        idle(30);
        assertEquals(2, dialogs().size());
    }
}

/*
 * Checks the rewarded video and the exit path. A reward is logged under AppActivity only when the
 * video is closed with the positive button. A skip pays nothing, and a call with no video ready
 * shows a retry toast. On exit, exit_game_ad_status and exit_game_ad_type choose which ad, if any,
 * is shown before the activity finishes.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class RewardAndExitTest extends BridgeTestBase {
    @Test
    public void rewardIsPaidOnceWhenTheRewardedVideoCloses() throws Exception {
        start();
        activity.showRewardVideoAd("coins");
        // Closing with the positive button pays once, logged under AppActivity with the reward
        // name that was passed in.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("AdResultCall coins"), logs("AppActivity"));

        // The next video, loaded after the close, is skipped: nothing is paid.
        activity.showRewardVideoAd("gems");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, logs("AppActivity").size());

        // The video loaded after the skip is shown and not closed; the next call finds none.
        activity.showRewardVideoAd();
        // The video shown by the previous call is still open, so this call finds no loaded video.
        // The toast asks the player to retry later, and nothing is paid.
        activity.showRewardVideoAd(1, "", "shop");
        assertEquals("视频获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("AppActivity").size());
        // The error loaded the next video.
        activity.showRewardVideoAd(1);
        // Five calls give four dialogs: coins, gems, the no-argument call and the last call. The
        // failed call adds none.
        assertEquals(Arrays.asList(REWARD_VIDEO, REWARD_VIDEO, REWARD_VIDEO, REWARD_VIDEO),
                dialogs());
    }

    @Test
    public void exitShowsTheServersExitAdThenExits() throws Exception {
        start("exit_game_ad_status", 1, "exit_game_ad_type", 1);
        // Back with status 1 and type 1 shows the native interstitial, and the activity still
        // finishes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Types 2 and 3 reach the default and the video interstitial through exitGame and onExit,
        // in the order the list below checks.
        start("exit_game_ad_status", 1, "exit_game_ad_type", 2);
        activity.exitGame();
        start("exit_game_ad_status", 1, "exit_game_ad_type", 3);
        activity.onExit();
        assertEquals(Arrays.asList(NATIVE_INTERSTITIAL, INTERSTITIAL, VIDEO_INTERSTITIAL),
                dialogs());

        // Status 0 turns the exit ad off: quit finishes the activity, and the dialog count stays
        // at 3.
        start("exit_game_ad_status", 0, "exit_game_ad_type", 2);
        activity.quit();
        assertEquals(3, dialogs().size());
        assertTrue(activity.isFinishing());
    }
}

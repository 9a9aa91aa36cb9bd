/*
 * Checks YMBridgeActivity's calls that are not ad placements: opening the privacy policy, the age
 * notice dialog, vibration, analytics, game settings read from the ad configuration, gift code
 * toasts, and hooks that only log. Each test starts the activity through BridgeTestBase. It then
 * reads results from Robolectric's records of started activities, dialogs, toasts, the vibrator
 * and the log.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnezo.R;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GameCallsTest extends BridgeTestBase {
    @Test
    public void privacyPolicyOpensAndShowsItsText() throws Exception {
        start();
        activity.showPrivacyPolicy();
        // Robolectric records the started intent instead of opening the screen, so the policy
        // activity is built by hand below from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity policy =
                Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The expected layout: the content frame holds a scroll view, whose single child holds the
        // title text and then the policy text.
        ViewGroup scroll =
                (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup texts = (ViewGroup) scroll.getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy_title),
                ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(policy.getString(R.string.privacy_policy_text),
                ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void ageNoticeShowsAndIsDismissed() throws Exception {
        start();
        activity.showRightAgeWarn();
        // The dialog may be posted rather than shown at once, so the main looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("适龄提示说明", shadowOf(dialog).getTitle().toString());
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Clicking the only button and then idling must leave the dialog dismissed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vibrationAndAnalyticsReachTheSdk() throws Exception {
        start();
        activity.vibrateShort(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator's shadow reports whether it is running and for how long; the 300 ms must
        // reach it unchanged.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        activity.onEventAnalytics("level_end", "{\"level\":3}");
        // The expected log line joins the call name, the event and its JSON params with single
        // spaces, under the YmSdkApi tag.
        assertTrue(logs("YmSdkApi").contains("onEvent level_end {\"level\":3}"));
    }

    @Test
    public void gameSettingsAndHooks() throws Exception {
        start("game_mix_status", 1);
        assertTrue(activity.isOpenGameBox());
        // There is no restart here: the game box answer follows the configuration loaded now, so
        // game_mix_status must be read on each call rather than only at launch.
        configure("game_mix_status", 2);
        assertFalse(activity.isOpenGameBox());
        assertEquals("com.dalnezo", activity.getApkPackageName());
        // getSDKConf returns a JSON string, and this checks one of its fields.
        assertEquals(180, new JSONObject(activity.getSDKConf())
                .getInt("scene_interstitial_stay_time"));
        assertEquals("xiaomi", activity.getApkChannel());

        // Each gift code result shows a toast, and ShadowToast gives the text of the newest one.
        activity.onCheckGiftCodeSuccess();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        activity.onCheckGiftCodeFailed();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());

        // These hooks are only expected to log. The checks below look for their messages under the
        // YMBridgeActivity tag, with request code 5 included in the last one.
        activity.payOrderAttachStart();
        activity.initCollection(7);
        activity.onActivityResult(5, 0, null);
        assertTrue(logs("YMBridgeActivity").contains("开始补单"));
        assertTrue(logs("YMBridgeActivity").contains("合集collectionId=7"));
        assertTrue(logs("YMBridgeActivity").contains("onActivityResult onActivityResult=5"));
    }
}

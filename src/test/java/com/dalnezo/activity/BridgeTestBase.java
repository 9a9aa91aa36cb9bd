/*
 * Shared setup for the activity tests. start() ends any running activity, loads an ad
 * configuration built by configure(), moves the clock on and launches YMBridgeActivity through
 * Robolectric. The tests then drive time with idle() and later(), and read results through
 * content(), banners(), dialogs(), press() and logs(). controller and activity hold the per-test
 * state, and finish() also runs after each test, so no activity outlives its test.
 */
package com.dalnezo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnezo.sdk.ad.AdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts YMBridgeActivity as Android does, behind the stand-ins of stubs/, with the ad
 * configuration of the test's own call. The activity's clock is Robolectric's (com.dalnezo is
 * instrumented, see robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    /**
     * The exact texts that banners() and dialogs() return for each kind of ad; assertions compare
     * against these strings.
     */
    static final String BANNER = "Banner ad YOUR_BANNER_POS_ID";
    static final String NATIVE_BANNER = "Native banner ad YOUR_NATIVE_BANNER_POS_ID";
    static final String INTERSTITIAL = "Interstitial ad";
    static final String NATIVE_INTERSTITIAL = "Native interstitial ad";
    static final String VIDEO_INTERSTITIAL = "Video interstitial ad";
    static final String REWARD_VIDEO = "Reward video ad";
    /**
     * The activity keeps its last interstitial time in a static field, set first at class load,
     * while the clock restarts with each test: each test starts a day later than the one before.
     */
    private static int day;
    /**
     * Set by start() for the activity under test. finish() clears controller but keeps activity,
     * so a test can still read a destroyed activity's views.
     */
    ActivityController<YMBridgeActivity> controller;
    YMBridgeActivity activity;

    /**
     * Loads the ad configuration: neutral values, then the given keys and values.
     */
    static void configure(Object... keysAndValues) throws Exception {
        JSONObject config =
                new JSONObject()
                        .put("banner_strategy", 0)
                        .put("insert_strategy", 2)
                        .put("insert_frequency", 2)
                        // The activity keeps the last positive frequencies in static fields: these
                        // replace what an earlier test left there, and never come round here.
                        .put("insert_video_frequency", 1000)
                        .put("insert_blend_reward_video_frequency", 1000)
                        .put("valid_user", true);
        // Pairs are read in order, and put replaces a key already present. For example,
        // configure("insert_frequency", -1, "insert_strategy", 1) ends with frequency -1, strategy
        // 1 and every other key at its neutral value. An odd count runs past the array's end, and
        // a key that is not a String fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // load replaces the whole configuration, so nothing from an earlier configure call carries
        // over. A running activity sees the new values at its next read, as GameCallsTest relies
        // on.
        AdManager.getInstance().load(config);
    }

    /**
     * Destroys the activity of an earlier start, if any, then starts a new one under the given
     * configuration.
     */
    void start(Object... keysAndValues) throws Exception {
        // Ending the earlier activity first stops its loops, so only the new activity posts work
        // from here on.
        finish();
        configure(keysAndValues);
        Object loaded = YMBridgeActivity.mActivity;
        // The jump grows by a day with each start in the run: if day was 3, this start moves the
        // clock 4 days.
        ShadowSystemClock.advanceBy(Duration.ofDays(++day));
        // setup() takes the activity through create, start and resume as a launch would, so the
        // launch banner and loops are in place when it returns.
        controller = Robolectric.buildActivity(YMBridgeActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Also called by start(). Clearing controller makes a second call do nothing.
     */
    @After
    public void finish() {
        if (controller != null) {
            // Pausing, stopping and destroying in that order follows a real exit, so every
            // lifecycle call reaches the activity.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    static void idle(int seconds) {
        // idleFor moves the clock and runs each task posted to the main looper as it falls due, so
        // the activity's timed loops fire inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void later(long milliseconds) {
        // Moves only the clock and runs nothing posted to the main looper; the tests use it to
        // space direct calls in time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(milliseconds));
    }

    /** The messages logged under this tag in this test. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    ViewGroup content() {
        // The window's content frame, where the activity adds its banners.
        return activity.findViewById(android.R.id.content);
    }

    /** The texts of the banners on screen. */
    List<String> banners() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content().getChildCount(); i++) {
            // Every child of the content frame is taken as a banner TextView, so any other view
            // there would fail the cast.
            texts.add(((TextView) content().getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The titles of the ad dialogs shown in this test, in order. */
    static List<String> dialogs() {
        List<String> titles = new ArrayList<>();
        // getShownDialogs keeps dialogs that were already dismissed, so the list has every show in
        // order. Each dialog must be an AlertDialog for the cast to succeed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        return titles;
    }

    /** Presses a button of the newest dialog still showing. */
    static void press(int button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, skipping dialogs already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                ((AlertDialog) shown.get(i)).getButton(button).performClick();
                // Idling after the click runs whatever the click posted, such as close callbacks,
                // before the test checks again.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog showing");
    }
}

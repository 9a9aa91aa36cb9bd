/*
 * Checks what a launch of YMBridgeActivity sets up and what its destroy undoes. That covers the
 * cutout mode, a default banner sized and placed at the bottom, the banner and interstitial loops
 * that first run after 1 s, and the lifecycle calls passed to the SDK. Both tests start through
 * BridgeTestBase.start() and inspect the window, the content frame, the dialogs and the log.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class LaunchTest extends BridgeTestBase {
    @Test
    public void launchLoadsTheAdsShowsABannerAndStartsTheLoops() throws Exception {
        start("banner_strategy", 2, "insert_strategy", 1, "cron_insert_show_interval_time", 20);

        // The window must draw into the display cutout on the short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(Collections.singletonList(BANNER), banners());
        FrameLayout.LayoutParams banner =
                (FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The banner spans the full screen width and a sixteenth of the height by integer
        // division, so a 1920 px tall screen gives 120 px. It is pinned to the bottom.
        assertEquals(Arrays.asList(width, height / 16, Gravity.BOTTOM),
                Arrays.asList(banner.width, banner.height, banner.gravity));

        // After 1 s both loops run: the interstitial loop shows the native interstitial, and the
        // banner loop, finding the default banner used up, falls back to the native banner.
        idle(1);
        assertEquals(Collections.singletonList(NATIVE_INTERSTITIAL), dialogs());
        assertEquals(Collections.singletonList(NATIVE_BANNER), banners());
    }

    @Test
    public void lifecycleReachesTheSdkAndDestroyStopsTheLoops() throws Exception {
        start("insert_strategy", 1, "cron_insert_show_interval_time", 20);
        View launched = content().getChildAt(0);
        // A minute passes after destroy. The loops must post nothing more, so no dialog appears
        // and the launched banner is still the only view.
        finish();
        idle(60);

        assertTrue(dialogs().isEmpty());
        assertEquals(1, content().getChildCount());
        assertSame(launched, content().getChildAt(0));
        // Each lifecycle step is expected in the YmSdkApi log as the call name followed by the
        // activity's simple class name.
        for (String call : new String[] {"onCreate", "onResume", "onPause", "onDestroy"}) {
            assertTrue(call, logs("YmSdkApi").contains(call + " YMBridgeActivity"));
        }
    }
}

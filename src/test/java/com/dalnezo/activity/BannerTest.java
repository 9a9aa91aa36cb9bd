/*
 * Checks how YMBridgeActivity places banners: which kind the banner strategy and the defender
 * choose, how a close stops the banner loop and restarts it later, the loop's period from
 * native_banner_refresh_time, and how many times a failing default banner falls back to the native
 * one. Each case starts its own activity with start(), moves time with idle(), and reads the
 * screen through banners().
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class BannerTest extends BridgeTestBase {
    @Test
    public void bannerStrategyPicksTheBanner() throws Exception {
        // Strategy 1 (native first) launches with the native banner. Strategy 2 and the unset
        // value 0 both launch with the default banner.
        start("banner_strategy", 1);
        assertEquals(Collections.singletonList(NATIVE_BANNER), banners());
        start("banner_strategy", 2);
        assertEquals(Collections.singletonList(BANNER), banners());
        start("banner_strategy", 0);
        assertEquals(Collections.singletonList(BANNER), banners());
        // With the defender on and the user not valid, strategy 1 gives way and the default banner
        // shows.
        start("banner_strategy", 1, "enable_defender", true, "valid_user", false);
        assertEquals(Collections.singletonList(BANNER), banners());

        // Round robin alternates: the launch shows one kind, the next call the other.
        start("banner_strategy", 3);
        List<String> first = banners();
        activity.showBannerAd("TOP");
        // There is still only one banner, so the new banner replaces the launched one rather than
        // stacking on it.
        assertEquals(1, banners().size());
        // The set holds both kinds only if the two banners differ, for example default then
        // native. The same kind twice would give a one-element set.
        assertEquals(new HashSet<>(Arrays.asList(BANNER, NATIVE_BANNER)),
                new HashSet<>(Arrays.asList(first.get(0), banners().get(0))));

        // Closing removes every banner from the content frame.
        activity.closeBannerAd();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void aClosedBannerStaysAwayAndTheLoopRestarts30sLater() throws Exception {
        start();
        idle(5);
        // The click at 5 s closes the launched banner. A direct showBannerAd call must not bring
        // it back while the close holds.
        content().getChildAt(0).performClick();
        assertTrue(banners().isEmpty());
        activity.showBannerAd();
        assertTrue(banners().isEmpty());

        // The loop started at launch would come next at 61 s; the restarted one shows 31 s after
        // the close.
        idle(30);
        // The close at 5 s plus 31 s puts the restarted show at 36 s: nothing is shown yet at 35
        // s, and the default banner appears at 36 s.
        assertTrue(banners().isEmpty());
        idle(1);
        assertEquals(Collections.singletonList(BANNER), banners());

        // A close just before the activity goes restarts nothing.
        content().getChildAt(0).performClick();
        finish();
        idle(60);
        assertTrue(banners().isEmpty());
    }

    @Test
    public void bannerLoopRepeatsAtTheServersRefreshTime() throws Exception {
        start("native_banner_refresh_time", 45);
        View launched = content().getChildAt(0);
        // At 1 s the default banner is used up: its error reloads it.
        idle(45);
        // The loop first ran at 1 s, so a 45 s refresh brings it back at 46 s. At 45 s the
        // launched view is still there; at 46 s a new view object has replaced it.
        assertSame(launched, content().getChildAt(0));
        idle(1);
        assertNotSame(launched, content().getChildAt(0));
        assertEquals(Collections.singletonList(BANNER), banners());
    }

    @Test
    public void defaultBannerErrorsFallBackToTheNativeBannerThreeTimes() throws Exception {
        start("banner_strategy", 2);
        // The defender keeps showBannerAd from resetting the error count. Every second call finds
        // the default banner used up; its error reloads it.
        configure("banner_strategy", 2, "enable_defender", true, "valid_user", false);
        activity.showBannerAd();
        assertEquals(Collections.singletonList(NATIVE_BANNER), banners());
        // Calls 2 and 4 show the reloaded default banner. Calls 3 and 5 find it used up again and
        // make the second and third fallbacks.
        for (int call = 2; call <= 5; call++) {
            activity.showBannerAd();
        }
        // The third fallback hid the default banner, then found no native banner loaded.
        assertTrue(banners().isEmpty());
        // Call 6 shows the reloaded default banner again, and call 7 makes the fourth error.
        activity.showBannerAd();
        activity.showBannerAd();
        // The fourth error falls back no more: the default banner stays.
        assertEquals(Collections.singletonList(BANNER), banners());
    }
}

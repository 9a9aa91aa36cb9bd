/*
 * Runs the app once, outside the assertion tests, and prints its log to standard output. It
 * resolves the launcher activity from the manifest as a launcher would, launches it, and lets a
 * minute of looper time pass. It then waits real time for the activity's timer, presses Back and
 * prints whether the activity is finishing. Nothing is asserted; the printed log is the result.
 */
package com.dalnezo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric playing Android: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Routing ShadowLog to System.out makes every Log call of the run print as it happens.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no activity answers the launcher intent, info is null and the next line throws
        // NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        System.out.println("Launching " + info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("Letting a minute of the app's time pass");
        // 61 s covers the loops' first runs at 1 s and the banner loop's next run at 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        System.out.println("Waiting 15 s of real time for the activity's timer");
        // 15.5 s leaves half a second over the 15 s wait. The idle() after it runs whatever was
        // posted to the main looper meanwhile.
        Thread.sleep(15_500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Pressing Back");
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("Finishing: " + controller.get().isFinishing());
    }
}

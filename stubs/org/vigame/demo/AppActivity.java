/*
 * Stand-in for the game engine's activity (org.vigame.demo.AppActivity), which this machine
 * cannot have: a plain Activity that logs the result it would hand to the game.
 */
package org.vigame.demo;

import android.app.Activity;
import android.util.Log;

public class AppActivity extends Activity {
    /**
     * Where the game takes an ad's result, such as a paid reward.
     */
    public void AdResultCall(String result) {
        Log.i("AppActivity", "AdResultCall " + result);
    }
}

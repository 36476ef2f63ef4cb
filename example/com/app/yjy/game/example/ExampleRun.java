/*
 * Drives the example Activity end to end on the main looper. It starts a local PlatformServer,
 * sets up the Activity, and polls until play is done and every request has reached the server. It
 * then confirms the exit prompt and takes the Activity through pause, stop and destroy. The server
 * is stopped in finally, so its port is freed even when a step throws.
 */
package com.app.yjy.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.onenine.game.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Map;

/**
 * Runs ExampleGameActivity under Robolectric (the Android host here) against the platform server
 * stand-in on this machine: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // the SDK's debug output, switched on as its users do, before the SDK is first touched
        File debug = new File(Environment.getExternalStorageDirectory(), "Download/data/com.19you.sdk/test.jar");
        debug.getParentFile().mkdirs();
        debug.createNewFile();
        ShadowLog.stream = System.out;
        // false keeps pay on the channel path; the tests pass true to get the web pay page
        // instead.
        PlatformServer server = new PlatformServer(18919, false);
        try {
            ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            // The target of seven requests is one /login, one /order and five /report calls from
            // play. The 15-second cap ends the loop even if some requests never arrive.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                    && !(game.get().played && server.received().size() >= 7); Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A real-time wait, so that work timed by the clock, such as the splash the tests
            // expect to last about two seconds, can finish before the last idle.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
            game.get().quit();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("finishing: " + game.get().isFinishing());
            game.pause().stop().destroy();
            System.out.println("server received:");
            for (Map<String, String> request : server.received()) {
                System.out.println("  " + request);
            }
        } finally {
            server.stop();
        }
    }
}

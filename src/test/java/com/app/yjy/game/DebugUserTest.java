/*
 * Checks the uid swap that a testuser.jar marker turns on, and that the marker counts only under
 * getFilesDir. The second test creates no marker there, so only the copy listed in debugFiles
 * exists, and the game gets the real uid.
 */
package com.app.yjy.game;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * With testuser.jar in the app's own files the game sees a test uid and pay sends the platform's real uid back;
 * one in shared storage, which any app may write, changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugUserTest extends SdkTestBase {

    @Override
    protected String[] debugFiles() {
        return new String[] {"test.jar", "testuser.jar"};
    }

    @Test
    public void loginGivesTestUidAndPaySendsRealUid() throws Exception {
        // A fixed ANDROID_ID makes the test uid predictable: with abcdef123456 the game sees
        // testabcdef.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef123456");
        File marker = new File(activity.getFilesDir(), "Download/data/com.19you.sdk/testuser.jar");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        OneNineGame.onCreate(activity);
        Outcome login = new Outcome();
        OneNineGame.login(activity, login);
        // substring(8) drops the success prefix that Outcome puts before the message.
        String uid = new JSONObject(login.await().substring(8)).getString("uid");
        assertEquals("testabcdef", uid);

        Outcome pay = new Outcome();
        OneNineGame.pay(activity, uid, "cp1", 6, "p1", "d", "n", "t", "1", 9, "f", "r1", "r", "s1", "s", "e", "0", "g", pay);
        // Pay with no consume status set ends as cancel; what matters here is the uid sent in
        // /order.
        assertEquals("cancel", pay.await());
        // /order carries p plus the uid the server saw at login, not the test uid the game was
        // given.
        assertEquals("p" + received("/login").get(0).get("uid"), received("/order").get(0).get("uid"));
    }

    @Test
    public void markerInSharedStorageLeavesTheRealUid() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef123456");
        OneNineGame.onCreate(activity);
        Outcome login = new Outcome();
        OneNineGame.login(activity, login);
        String uid = new JSONObject(login.await().substring(8)).getString("uid");
        assertEquals("p" + received("/login").get(0).get("uid"), uid);
    }
}

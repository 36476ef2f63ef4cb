package com.app.yjy.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.onenine.game.lib.callback.OneNineGameCallback;
import com.onenine.game.lib.util.Util;
import com.onenine.game.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A game's Activity with the debug files a test class asks for, and the platform server stand-in. */
public abstract class SdkTestBase {

    static final int PORT = 18919;

    protected Activity activity;
    protected PlatformServer server;

    /** Debug files to put on external storage before LogUtil first loads (once per test JVM). */
    protected abstract String[] debugFiles();

    @Before
    public void setUp() throws Exception {
        for (String name : debugFiles()) {
            File file = new File(Environment.getExternalStorageDirectory(), "Download/data/com.19you.sdk/" + name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        LogUtil.showLog("");
        server = new PlatformServer(PORT, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sets (or with null removes) a manifest meta-data value. */
    protected void setMeta(String key, Object value) {
        android.os.Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            meta.remove(key);
        } else if (value instanceof Boolean) {
            meta.putBoolean(key, (Boolean) value);
        } else {
            meta.putString(key, (String) value);
        }
    }

    /** What a game sees of LogUtil's debug output: a log line "hello", a toast "toast", the game id. */
    protected void debugOutput() {
        LogUtil.showLog("hello");
        LogUtil.showToast(activity, "toast");
        LogUtil.showMetaDatas(activity, new String[] {Util.GAME_ID});
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    protected List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : server.received()) {
            if (path.equals(request.get("path"))) {
                out.add(request);
            }
        }
        return out;
    }

    /** What a game's callback heard: "success &lt;msg&gt;", "failure" or "cancel". */
    protected static class Outcome implements OneNineGameCallback {
        final List<String> heard = new ArrayList<String>();

        @Override
        public void onOneNineGameSucess(String msg) {
            heard.add("success " + msg);
        }

        @Override
        public void onOneNineGameFailure() {
            heard.add("failure");
        }

        @Override
        public void onOneNineGameCancel() {
            heard.add("cancel");
        }

        String await() throws Exception {
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !heard.isEmpty();
                }
            });
            return heard.get(0);
        }
    }
}

package com.app.yjy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.onenine.game.lib.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Without Download/data/com.19you.sdk/test.jar the SDK stays silent. */
@RunWith(RobolectricTestRunner.class)
public class DebugSilentTest extends SdkTestBase {

    @Override
    protected String[] debugFiles() {
        return new String[0];
    }

    @Test
    public void noDebugFileNoOutput() {
        LogUtil.showLog("hello");
        LogUtil.showToast(activity, "toast");
        LogUtil.showMetaDatas(activity, new String[] {Util.GAME_ID});
        assertFalse(logs(LogUtil.TAG).contains("hello"));
        assertFalse(logs(LogUtil.TAG).toString().contains("meta-data"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

/*
 * Runs with no debug marker files and checks that debugOutput produces no log line, no meta-data
 * listing and no toast.
 */
package com.app.yjy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Without Download/data/com.19you.sdk/test.jar the SDK stays silent. */
@RunWith(RobolectricTestRunner.class)
public class DebugSilentTest extends SdkTestBase {

    @Override
    protected String[] debugFiles() {
        // An empty array keeps debug output off, unlike the test.jar that OneNineGameTest lists.
        return new String[0];
    }

    @Test
    public void noDebugFileNoOutput() {
        debugOutput();
        assertFalse(logs(LogUtil.TAG).contains("hello"));
        assertFalse(logs(LogUtil.TAG).toString().contains("meta-data"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

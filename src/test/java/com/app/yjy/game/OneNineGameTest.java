/*
 * Exercises the OneNineGame entry points against a local PlatformServer and the NoxSDKPlatform
 * channel. The tests set the channel's next login or consume status before each call. Outcomes are
 * awaited through Outcome, server requests are read back per path with received, and channel and
 * SDK behaviour is checked through the lines logged under each TAG. Tests that change meta-data
 * call OneNineGame.onCreate again so the change is read, and test.jar keeps debug output on.
 */
package com.app.yjy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bignox.sdk.NoxSDKPlatform;
import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.OneNineGameLogoutListener;
import com.onenine.game.lib.util.SplashDialog;
import com.onenine.game.lib.util.Util;
import com.onenine.game.server.PlatformServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OneNineGameTest extends SdkTestBase {

    /**
     * The channel's shared instance; setNextLogin and setNextConsumeStatus on it steer the answers
     * that OneNineGame gets next.
     */
    private static final NoxSDKPlatform NOX = NoxSDKPlatform.getInstance();

    @Override
    protected String[] debugFiles() {
        return new String[] {"test.jar"};
    }

    /**
     * Logs in after a fresh onCreate and returns the uid from the success JSON; substring(8) skips
     * the success prefix.
     */
    private String login() throws Exception {
        OneNineGame.onCreate(activity);
        Outcome outcome = new Outcome();
        OneNineGame.login(activity, outcome);
        String heard = outcome.await();
        assertTrue(heard, heard.startsWith("success "));
        return new JSONObject(heard.substring(8)).getString("uid");
    }

    private String pay(String uid, int amount) throws Exception {
        Outcome outcome = new Outcome();
        // The name and desc carry spaces; payThroughChannel expects them trimmed to 月卡 and 30天 in
        // the consume log.
        OneNineGame.pay(activity, uid, "cp1", amount, "p1", " 30天 ", " 月卡 ", "钻石", "1", 9,
                "公会", "r1", "角色", "s1", "一区", "ext", "0", "游戏", outcome);
        return outcome.await();
    }

    @Test
    public void onCreateReadsSettingsAndStartsChannel() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OneNineGame.onCreate(activity);
        assertFalse(OneNineGame.isLandscape);
        assertTrue(logs(LogUtil.TAG).contains("夜神SDK初始化成功"));
        assertTrue(logs(NoxSDKPlatform.TAG).contains("init appId=app1001 -> 1005"));

        setMeta(Util.APP_KEY, "");
        OneNineGame.onCreate(activity);
        assertTrue(logs(LogUtil.TAG).contains("夜神SDK初始化失败"));
    }

    @Test
    public void floatingWindowLogoutReachesListener() {
        final boolean[] heard = {false};
        OneNineGame.onCreate(activity, new OneNineGameLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                heard[0] = true;
            }
        });
        // Simulates a logout from the channel's floating window, which the listener passed to
        // onCreate must hear.
        NOX.logoutFromFloatWindow();
        assertTrue(heard[0]);
    }

    @Test
    public void splashShowsForTwoSecondsUnlessSwitchedOff() throws Exception {
        // With isOneNineGameSplash off, no dialog is shown. With it on, a SplashDialog is shown
        // that is still up at 1.5 s and gone later.
        setMeta("isOneNineGameSplash", false);
        OneNineGame.splash(activity, true);
        assertNull(ShadowDialog.getLatestDialog());

        setMeta("isOneNineGameSplash", true);
        OneNineGame.splash(activity, true);
        final Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("still showing after 1.5 s", splash.isShowing());
        idleUntil(() -> !splash.isShowing());
    }

    @Test
    public void loginChecksWithServer() throws Exception {
        String uid = login();
        Map<String, String> check = received("/login").get(0);
        assertEquals("1001", check.get("gameId"));
        // The game's uid is the server-side uid with p in front; e.g. u7 at the server gives pu7
        // to the game.
        assertEquals("p" + check.get("uid"), uid);
    }

    @Test
    public void loginFailsOnChannelStatusEmptyUidOrServerRefusal() throws Exception {
        OneNineGame.onCreate(activity);
        // Each value is a channel login status; only 1116 reports cancel, and the others report
        // failure.
        for (int status : new int[] {1001, 1002, 1003, 1116, 7}) {
            NOX.setNextLogin(status, null);
            Outcome outcome = new Outcome();
            OneNineGame.login(activity, outcome);
            assertEquals("status " + status, status == 1116 ? "cancel" : "failure", outcome.await());
        }
        // Status 0 with an empty uid also fails, and none of these logins sends a /login request.
        NOX.setNextLogin(0, "");
        Outcome emptyUid = new Outcome();
        OneNineGame.login(activity, emptyUid);
        assertEquals("failure", emptyUid.await());
        assertTrue(received("/login").isEmpty());

        Outcome refused = new Outcome();
        // Calls checkLogin directly with uid nox9, which the server is expected to refuse, so the
        // call ends in failure.
        Util.checkLogin(activity, "nox9", "", "", "", refused);
        assertEquals("failure", refused.await());

        // With the server stopped, the request cannot connect and login fails; afterwards a fresh
        // server is started on the same PORT.
        server.stop();
        Outcome noAnswer = new Outcome();
        OneNineGame.login(activity, noAnswer);
        assertEquals("failure", noAnswer.await());
        server = new PlatformServer(PORT, false);
    }

    @Test
    public void changeAccountLogsOutAndInAgain() throws Exception {
        String first = login();
        Outcome outcome = new Outcome();
        // Changing account logs out and logs in again, and the success message no longer contains
        // the first uid.
        OneNineGame.changeAccount(activity, outcome);
        String heard = outcome.await();
        assertTrue(heard, heard.startsWith("success ") && !heard.contains(first));

        // After a floating-window logout nobody is logged in, and changeAccount reports nothing at
        // all.
        NOX.logoutFromFloatWindow();
        Outcome nobody = new Outcome();
        OneNineGame.changeAccount(activity, nobody);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nobody.heard.isEmpty());
    }

    @Test
    public void payThroughChannel() throws Exception {
        String uid = login();
        // Status 0 lets the channel complete the consume; the /order request carries the game's
        // uid and the amount.
        NOX.setNextConsumeStatus(0);
        assertEquals("success 支付成功", pay(uid, 6));
        Map<String, String> order = received("/order").get(0);
        assertEquals(uid, order.get("uid"));
        assertEquals("6", order.get("ammount"));
        // The last channel line shows the consume call. It has an order id starting with 19, the
        // trimmed title and desc, ext as private info, coin equal to the amount, and a notify URL.
        String consume = logs(NoxSDKPlatform.TAG).get(logs(NoxSDKPlatform.TAG).size() - 1);
        assertTrue(consume, consume.matches("noxConsume order=19\\d+ title=月卡 desc=30天 private=ext coin=6 "
                + "notify=http://[^ ]+/notify -> 0"));
    }

    @Test
    public void payFailsOnChannelStatusOrServerReply() throws Exception {
        String uid = login();
        // With no status set, the channel consume ends as cancel.
        assertEquals("unpaid by default", "cancel", pay(uid, 6));
        for (int status : new int[] {1503, 1510}) {
            NOX.setNextConsumeStatus(status);
            assertEquals("failure", pay(uid, 6));
        }
        // Status 7 leaves the callback silent: the test waits for the channel to log -> 7 and
        // finds nothing heard.
        NOX.setNextConsumeStatus(7);
        Outcome silent = new Outcome();
        OneNineGame.pay(activity, uid, "cp1", 6, "p1", "d", "n", "t", "1", 9, "f", "r1", "r", "s1", "s", "e", "0", "g", silent);
        idleUntil(() -> logs(NoxSDKPlatform.TAG).toString().contains("-> 7"));
        assertTrue(silent.heard.isEmpty());

        // An amount of 0 ends in failure, which the label ties to a result of 0.
        assertEquals("result 0", "failure", pay(uid, 0));

        // A loopback server that answers 200 with an HTML body. Pay fails because the reply is not
        // JSON, and after the server stops, pay fails because nothing answers.
        HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        // Pointing SERVER_URL at this server takes effect only once onCreate reads the meta-data
        // again.
        setMeta(Util.SERVER_URL, "http://" + html.getAddress().getHostString() + ":" + html.getAddress().getPort());
        OneNineGame.onCreate(activity);
        assertEquals("not JSON", "failure", pay(uid, 6));
        html.stop(0);
        assertEquals("no answer", "failure", pay(uid, 6));
    }

    @Test
    public void payThroughWebPage() throws Exception {
        server.stop();
        // true makes pay open the platform's web page in a full-screen dialog.
        server = new PlatformServer(PORT, true);
        String uid = login();
        // Three rounds: result=1 succeeds, result=0 fails and back cancels. Each must close the
        // dialog.
        for (String result : new String[] {"1", "0", "back"}) {
            Outcome outcome = new Outcome();
            OneNineGame.pay(activity, uid, "cp1", 6, "p1", "d", "月卡", "t", "1", 9, "f", "r1", "角色", "s1", "s", "e", "0", "游戏", outcome);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog page = ShadowDialog.getLatestDialog();
            // The WebView is the only child of the dialog's content frame, because SdkTeleUtils
            // sets it with setContentView.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            String loaded = shadowOf(web).getLastLoadedUrl();
            assertTrue(loaded, loaded.endsWith("/pay?uid=" + uid + "&ammount=6&roleid=r1&rolename=%E8%A7%92%E8%89%B2"
                    + "&server_id=s1&product_name=%E6%9C%88%E5%8D%A1&cp_order_id=cp1&gameName=%E6%B8%B8%E6%88%8F"));
            if (result.equals("back")) {
                page.onBackPressed();
            } else {
                // Calls the client's onPageStarted with /pay/result?result=N, as the page would
                // when it redirects.
                shadowOf(web).getWebViewClient().onPageStarted(web, loaded.replaceFirst("/pay\\?.*", "/pay/result?result=" + result), null);
            }
            assertFalse(page.isShowing());
            assertEquals(result.equals("1") ? "success 支付成功" : result.equals("0") ? "failure" : "cancel", outcome.await());
        }
    }

    @Test
    public void exitAsksAndFinishesOnConfirm() {
        final int[] exits = {0};
        OneNineGameExitCallback callback = new OneNineGameExitCallback() {
            @Override
            public void exitGame() {
                exits[0]++;
            }
        };
        OneNineGame.exitGame(activity, callback);
        // The exit prompt is an AlertDialog, and its negative button closes it without calling
        // back.
        assertEquals("你确定要离开吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answerExit(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, exits[0]);

        // isFinish decides whether confirming also finishes the Activity; the callback runs on
        // every confirm either way.
        setMeta("isFinish", false);
        OneNineGame.exitGame(activity, callback);
        answerExit(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, exits[0]);
        assertFalse(activity.isFinishing());

        setMeta("isFinish", true);
        OneNineGame.exitGame(activity, callback);
        answerExit(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, exits[0]);
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks a button on the latest exit prompt, then runs what the click posted to the main
     * looper.
     */
    private static void answerExit(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roleDataReportsReachServer() throws Exception {
        OneNineGame.onCreate(activity);
        // Five reports, one per type constant. The test expects types 1 to 5 and gameId 1001 on
        // each one.
        OneNineGame.selectServer(activity, "u1", "s1", "一区", "游戏", OneNineGame.SELECTSERVER);
        OneNineGame.createRole(activity, "u1", "s1", "一区", "r1", "角色", "1", "公会", "游戏", "战士", "0", "0", OneNineGame.CREATEROLE, 100L, 100L);
        OneNineGame.enterGame(activity, "u1", "s1", "一区", "r1", "角色", "1", "公会", "游戏", "战士", "0", "0", OneNineGame.ENTERGAME, 100L, 100L);
        OneNineGame.levelChange(activity, "u1", "s1", "一区", "r1", "角色", "2", "公会", "游戏", "战士", "0", "0", OneNineGame.LEVELCHANGE, 100L, 200L);
        OneNineGame.exitGame(activity, "u1", "s1", "一区", "r1", "角色", "2", "公会", "游戏", "战士", "0", "0", OneNineGame.EXITGAME, 100L, 200L);
        idleUntil(() -> received("/report").size() == 5);
        List<Map<String, String>> reports = received("/report");
        for (Map<String, String> report : reports) {
            assertTrue(report.toString(), "12345".contains(report.get("type")) && "1001".equals(report.get("gameId")));
        }
        // The type 1 report sends charid as NULL, while the type 4 report keeps charLevelUpTime
        // 200.
        assertEquals("NULL", reports.stream().filter(r -> "1".equals(r.get("type"))).findFirst().get().get("charid"));
        assertEquals("200", reports.stream().filter(r -> "4".equals(r.get("type"))).findFirst().get().get("charLevelUpTime"));
        assertTrue(logs(NoxSDKPlatform.TAG).contains("noxSendGameInfo role=r1/角色/1 server=s1/一区 zone=未知 type=战士"));
    }

    @Test
    public void lifecycleReachesChannel() {
        OneNineGame.onResume(activity);
        OneNineGame.onPause(activity);
        OneNineGame.onStop(activity);
        OneNineGame.onDestroy(activity);
        // onStop makes no channel call, so the channel log holds three entries while the SDK log
        // records the stop.
        assertEquals("[noxResume, noxPause, noxDestroy]", logs(NoxSDKPlatform.TAG).toString());
        assertTrue(logs(LogUtil.TAG).contains("19you - onStop()"));
    }

    @Test
    public void debugOutputLogsToastsAndShowsMetaData() {
        // With test.jar present, debug output logs its lines, shows its toast and lists the
        // meta-data.
        debugOutput();
        assertTrue(logs(LogUtil.TAG).contains("hello"));
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
        assertTrue(logs(LogUtil.TAG).contains("meta-data ： OneNineGame_gameId = 1001"));
    }

    @Test
    public void chargingIdFallsBackFromMoneyToNameToDesc() {
        // Keys are a prefix plus the amount, name or desc. getChargingID strips one leading letter
        // from the value, e.g. m101 gives 101.
        setMeta("Money6", "m101");
        setMeta("Name月卡", "n202");
        setMeta("Desc30天", "d303");
        // Money6 is tried first; once it is removed, Name月卡 is used, matched after trimming the
        // spaces around the name.
        assertEquals("101", LogUtil.getChargingID(activity, 6, " 月卡 ", "30天"));
        setMeta("Money6", null);
        assertEquals("202", LogUtil.getChargingID(activity, 6, " 月卡 ", "30天"));
        setMeta("Name月卡", null);
        // Desc is also matched after trimming, so 30天 with spaces finds Desc30天. With all three
        // removed, the result is null.
        assertEquals("303", LogUtil.getChargingID(activity, 6, " 月卡 ", " 30天 "));
        setMeta("Desc30天", null);
        assertNull(LogUtil.getChargingID(activity, 6, "月卡", "30天"));
    }
}

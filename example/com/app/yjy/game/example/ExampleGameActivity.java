/*
 * Runs the SDK calls a game makes, in the order they depend on each other. On create it sets up
 * the SDK, shows the splash and logs in. A successful login passes its uid to play, which pays and
 * sends the five role reports. The lifecycle overrides forward to OneNineGame, and quit raises the
 * SDK's exit prompt. Printed reports each outcome, and played lets a test runner see that play has
 * issued its calls.
 */
package com.app.yjy.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.app.yjy.game.OneNineGame;
import com.onenine.game.lib.callback.OneNineGameCallback;
import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.OneNineGameLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

/** A game's Activity: the part a game plays in calling the SDK. */
public class ExampleGameActivity extends Activity {

    /** Set once the game has paid and sent its role data. */
    boolean played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before splash, because the tests show onCreate sets OneNineGame.isLandscape
        // from the Activity's orientation, and the next line reads that flag.
        OneNineGame.onCreate(this, new OneNineGameLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                System.out.println("logout: onLogoutSuccess");
            }
        });
        OneNineGame.splash(this, OneNineGame.isLandscape);
        OneNineGame.login(this, new Printed("login") {
            @Override
            public void onOneNineGameSucess(String msg) {
                super.onOneNineGameSucess(msg);
                try {
                    // The login success message is JSON with a uid field. If that field is
                    // missing, JSONException is thrown and play never runs.
                    play(new JSONObject(msg).getString("uid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void play(String uid) {
        // The amount 6 follows the order id. The pay outcome is only printed, and the reports
        // below are sent without waiting for it.
        OneNineGame.pay(this, uid, "cp-1001", 6, "p1", "30天", "月卡", "钻石", "1", 9, "公会", "r1",
                "勇者", "s1", "一区", "ext", "0", "示例游戏", new Printed("pay"));
        OneNineGame.selectServer(this, uid, "s1", "一区", "示例游戏", OneNineGame.SELECTSERVER);
        // createRole and enterGame pass the same two times. levelChange and exitGame pass a
        // level-up time 600 higher, matching the level going from 1 to 2.
        OneNineGame.createRole(this, uid, "s1", "一区", "r1", "勇者", "1", "公会", "示例游戏", "战士", "0", "0",
                OneNineGame.CREATEROLE, 1700000000L, 1700000000L);
        OneNineGame.enterGame(this, uid, "s1", "一区", "r1", "勇者", "1", "公会", "示例游戏", "战士", "0", "0",
                OneNineGame.ENTERGAME, 1700000000L, 1700000000L);
        OneNineGame.levelChange(this, uid, "s1", "一区", "r1", "勇者", "2", "公会", "示例游戏", "战士", "0", "0",
                OneNineGame.LEVELCHANGE, 1700000000L, 1700000600L);
        OneNineGame.exitGame(this, uid, "s1", "一区", "r1", "勇者", "2", "公会", "示例游戏", "战士", "0", "0",
                OneNineGame.EXITGAME, 1700000000L, 1700000600L);
        // Set as soon as the calls are issued, not when their replies arrive, so a watcher must
        // also count what the server received.
        played = true;
    }

    /** The player asks to leave. */
    void quit() {
        OneNineGame.exitGame(this, new OneNineGameExitCallback() {
            @Override
            public void exitGame() {
                System.out.println("exit: exitGame");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneNineGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneNineGame.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneNineGame.onDestroy(this);
    }

    /**
     * Shared callback that prints its label with the outcome, e.g. pay: cancel.
     */
    private static class Printed implements OneNineGameCallback {
        private final String what;

        Printed(String what) {
            this.what = what;
        }

        @Override
        public void onOneNineGameSucess(String msg) {
            System.out.println(what + ": success " + msg);
        }

        @Override
        public void onOneNineGameFailure() {
            System.out.println(what + ": failure");
        }

        @Override
        public void onOneNineGameCancel() {
            System.out.println(what + ": cancel");
        }
    }
}

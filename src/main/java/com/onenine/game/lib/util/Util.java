/*
 * Each public call turns its arguments into a flat key/value array and hands it to request.
 * request runs post on a new thread and brings the reply back to the main thread. post puts gameId
 * first and sends a form-encoded body to serverUrl plus the path; both values come from init,
 * which must run first. A null reply becomes onOneNineGameFailure and any body becomes
 * onOneNineGameSucess. checkLogin and repUserInfo wrap the caller's callback to judge or log the
 * reply, while getPayInfo passes it straight through.
 */
package com.onenine.game.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.app.yjy.game.LogUtil;
import com.onenine.game.lib.callback.OneNineGameCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口：登录验证、下单、角色数据上报。请求在子线程发往 meta-data 中的服务器地址，回复在主线程交给回调。
 */
public class Util {

    /**
     * Names of meta-data entries read through LogUtil.getMetaData; the tests set them with
     * setMeta.
     */
    public static final String APP_ID = "Nox_AppId";
    public static final String APP_KEY = "Nox_AppKey";
    public static final String GAME_ID = "OneNineGame_gameId";
    public static final String SERVER_URL = "OneNineGame_url";

    /**
     * Milliseconds, applied separately to connecting and to reading, so a silent server fails
     * after about ten seconds per phase.
     */
    private static final int TIMEOUT = 10000;

    private static String gameId;
    private static String serverUrl;

    /**
     * Stores the values in static fields that every later request uses; calling init again picks
     * up changed meta-data.
     */
    public static void init(Context context) {
        gameId = LogUtil.getMetaData(context, GAME_ID);
        serverUrl = LogUtil.getMetaData(context, SERVER_URL);
        LogUtil.showMetaDatas(context, new String[] {GAME_ID, SERVER_URL});
    }

    public static String getAppId(Context context) {
        return LogUtil.getMetaData(context, APP_ID);
    }

    public static String getAppKey(Context context) {
        return LogUtil.getMetaData(context, APP_KEY);
    }

    public static void checkLogin(final Context context, String uid, String token, String ext1, String ext2,
                                  final OneNineGameCallback callback) {
        // Read on the caller's thread before the request, so the reply handler on the main thread
        // already has it for LogUtil.SimulationUid.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        request("/login", new String[] {"uid", uid, "token", token, "ext1", ext1, "ext2", ext2},
                new OneNineGameCallback() {
                    @Override
                    public void onOneNineGameSucess(String msg) {
                        try {
                            // Only a JSON reply whose result is 1 succeeds. A missing result reads
                            // as 0, and a body that is not JSON throws, so both reach the failure
                            // below.
                            if (1 == new JSONObject(msg).optInt("result")) {
                                callback.onOneNineGameSucess(LogUtil.SimulationUid(context, deviceId, msg));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.showLogError("checkLogin -> " + msg);
                        callback.onOneNineGameFailure();
                    }

                    @Override
                    public void onOneNineGameFailure() {
                        callback.onOneNineGameFailure();
                    }

                    @Override
                    public void onOneNineGameCancel() {
                        callback.onOneNineGameCancel();
                    }
                });
    }

    public static void getPayInfo(Context context, String uid, String cp_order_id, int ammount,
                                  String product_id, String product_desc, String product_name,
                                  String product_type, String product_count, int rolelevel,
                                  String factionname, String roleid, String rolename, String server_id,
                                  String servername, String private_info, String balance,
                                  OneNineGameCallback callback) {
        // Every argument is sent as a string, and the callback gets the raw reply body, so judging
        // it is left to the caller.
        request("/order", new String[] {"uid", LogUtil.getOneNineGameUidOfPay(uid), "cp_order_id", cp_order_id,
                "ammount", String.valueOf(ammount), "product_id", product_id, "product_desc", product_desc,
                "product_name", product_name, "product_type", product_type, "product_count", product_count,
                "rolelevel", String.valueOf(rolelevel), "factionname", factionname, "roleid", roleid,
                "rolename", rolename, "server_id", server_id, "servername", servername,
                "private_info", private_info, "balance", balance}, callback);
    }

    public static void repUserInfo(Context context, String uid, String serverid, String servername,
                                   String charid, String charname, String charlevel, String factionname,
                                   long charCTime, long charLevelUpTime, final int type) {
        request("/report", new String[] {"uid", uid, "serverid", serverid, "servername", servername,
                "charid", charid, "charname", charname, "charlevel", charlevel, "factionname", factionname,
                "charCTime", String.valueOf(charCTime), "charLevelUpTime", String.valueOf(charLevelUpTime),
                "type", String.valueOf(type)}, new OneNineGameCallback() {
                    @Override
                    public void onOneNineGameSucess(String msg) {
                        // Report replies are only logged and never passed on; request never calls
                        // cancel, so the empty handler below is never reached.
                        LogUtil.showLog("repUserInfo type = " + type + " -> " + msg);
                    }

                    @Override
                    public void onOneNineGameFailure() {
                        LogUtil.showLogError("repUserInfo type = " + type + " -> 无回复");
                    }

                    @Override
                    public void onOneNineGameCancel() {
                    }
                });
    }

    /** Posts the values with the game id; the reply, or failure when none comes, reaches callback on the main thread. */
    private static void request(final String path, final String[] values, final OneNineGameCallback callback) {
        // Built on the calling thread but bound to the main looper, so callbacks land on the main
        // thread whoever calls request.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = post(path, values);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply == null) {
                            callback.onOneNineGameFailure();
                        } else {
                            callback.onOneNineGameSucess(reply);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String path, String[] values) {
        try {
            // String.valueOf turns a null gameId or value into the text null instead of throwing;
            // keys are appended without encoding.
            StringBuilder body = new StringBuilder("gameId=").append(URLEncoder.encode(String.valueOf(gameId), "UTF-8"));
            // values must hold key/value pairs; an odd length reads past the end and throws
            // ArrayIndexOutOfBoundsException. For {uid, u1} with gameId 1001, the body is
            // gameId=1001&uid=u1.
            for (int i = 0; i < values.length; i += 2) {
                body.append('&').append(values[i]).append('=').append(URLEncoder.encode(String.valueOf(values[i + 1]), "UTF-8"));
            }
            LogUtil.showLog("request -> " + serverUrl + path + "?" + body);
            // If serverUrl is unset, this builds a URL with no protocol. The resulting
            // MalformedURLException is an IOException, so the call ends as a null reply.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as no reply.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.showLogError("request -> " + path + " HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            // Collects the raw bytes and decodes them once, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String reply = bytes.toString("UTF-8");
            LogUtil.showLog("reply <- " + path + " " + reply);
            return reply;
        } catch (IOException e) {
            LogUtil.showLogError("request -> " + path + " " + e);
            return null;
        }
    }
}

/*
 * Static helpers for a game SDK: debug logging and toasts, reads of the app's manifest meta-data,
 * a timed splash dialog, a test-account uid swap, charge-point lookup and the exit dialog. Debug
 * output is gated by ISDEBUG, which is fixed once at class load from a marker file on external
 * storage. The uid swap shares uid_19you and ISDEBUGUSER between calls: SimulationUid must run
 * first, and afterwards the uid getters map a simulated uid back to the stored real one. The
 * meta-data readers fall back to a default when the package lookup fails.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.UtilExitCallback;
import com.onenine.game.lib.util.SplashDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    // debug Tag
    public static final String TAG = "19you";

    //判断是否Debug
    private static boolean ISDEBUG = isDebug();
    //判断是否DebugUser（登录时查看本应用私有目录，其他应用无法写入）
    private static boolean ISDEBUGUSER;

    /**
     * Runs once, when the class initializes ISDEBUG, so adding or removing the marker file only
     * takes effect after the process restarts.
     */
    private static boolean isDebug(){
        String jarPath = Environment.getExternalStorageDirectory().toString()+ File.separator +"Download/data/com.19you.sdk/test.jar";
        File file = new File(jarPath);
        if(file.exists()) {
            Log.d(TAG,"TestExists = true");
            return true;
        } else
            Log.d(TAG,"TestExists = false");
            return false;
    }

    /**
     * Unlike isDebug, this checks the app's private files directory. It is re-checked on every
     * SimulationUid call, so ISDEBUGUSER can change during a run.
     */
    private static boolean isDebugUser(Context context){
        String jarPath = context.getFilesDir().toString()+ File.separator +"Download/data/com.19you.sdk/testuser.jar";
        File file = new File(jarPath);

        if(file.exists()) {
            Log.d(TAG,"TestUserExists = true");
            return true;
        } else
            Log.d(TAG,"TestUserExists = false");
            return false;
    }

    public static void showLog(String log) {
        if(ISDEBUG) {
            Log.d(TAG, log);
        }
    }

    public static void showLogError(String eror) {
        if(ISDEBUG) {
            Log.e(TAG, eror);
        }
    }

    /**
     * Off the main thread the toast is posted through runOnUiThread, which needs an Activity
     * context. Any other context lands in the ClassCastException branch, and the toast is dropped
     * with an error log.
     */
    public static void showToast(final Context context, final String text) {
        if(ISDEBUG) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                        }

                    });
                }catch (ClassCastException e){
                    Log.e(TAG,"Util.toast() -> Context context 不为 con.android.activity");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each key goes through getMetaData, so a missing string key logs as "Null" here and also
     * produces that method's error log.
     */
    public static void showMetaDatas(Context context,String[] messages) {
        if (ISDEBUG) {
              for (String message : messages) {
                  String data = getMetaData(context,message);
                  showLog("meta-data ： " + message +" = "+ (data==null?"Null":data));
              }
        }
    }

    /**
     * Keys containing "gameId" are read as int and turned into text, so an absent key gives "0".
     * Other keys are read as strings and give null when absent or not stored as a string. If the
     * package lookup fails, the result stays the empty string.
     */
    public static String getMetaData(Context context,String message) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(message.contains("gameId")){
               value = applicationInfo.metaData.getInt(message)+"";
            }else {
               value = applicationInfo.metaData.getString(message);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(value!=null) {
            showLog("MetaData -> "+message+" = " + value);
        }else {
            showLogError("MetaData -> "+message+" = " + value);
        }
        return value;
    }

    /**
     * The fallback 10 is kept only when the package lookup fails; an absent key makes
     * Bundle.getInt return 0.
     */
    public static int getMetaDataInt(Context context,String message) {
        int value = 10;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getInt(message);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The dialog is shown at once and a background thread dismisses it after sleeptime
     * milliseconds. If the sleep is interrupted, the dismissal happens early rather than not at
     * all. The caller does not wait.
     */
    public static void showSplashDialog(Context context,boolean isLandscape,final long sleeptime) {
          final SplashDialog dialog = new SplashDialog(context,isLandscape);
          dialog.show();
          new Thread(new Runnable() {
              @Override
              public void run() {
                  try {
                      Thread.sleep(sleeptime);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
                  dialog.dismiss();
              }
          }).start();
    }

    /**
     * Gives true both when the package lookup fails and when the key is absent.
     */
    public static boolean isScreenOrientation(Context context) {
        boolean isScreenOrientation = true;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isScreenOrientation = applicationInfo.metaData.getBoolean("isScreenOrientation", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isScreenOrientation;
    }

    /**
     * The two defaults differ: a failed package lookup leaves true, but an absent "isFinish" key
     * gives false.
     */
    public static boolean isFinish(Context context) {
        boolean isFinish = true;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isFinish = applicationInfo.metaData.getBoolean("isFinish", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showLog("19you - Finish() = "+isFinish);
        return isFinish;
    }

    /**
     * Gives true both on a failed lookup and on an absent key.
     */
    public static boolean isOneNineGameSplash(Context context) {
        boolean isOneNineGameSplash = true;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isOneNineGameSplash = applicationInfo.metaData.getBoolean("isOneNineGameSplash", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showLog("19you - isOneNineGameSplash() = "+isOneNineGameSplash);
        return isOneNineGameSplash;
    }

    // ************** Debug User **************
    // SimulationUid 全局的
    private static String uid_19you = null;

    /**
     * Acts only when the private testuser marker exists and the reply parses with result 1. It
     * stores the real uid in uid_19you and replaces every occurrence of it in the message with
     * "test" plus the first six characters of deviceid. Example: uid "884213" and deviceid
     * "a1b2c3d4" turn "uid":"884213" into "uid":"testa1b2c3". deviceid needs at least six
     * characters, or subSequence throws. Unparseable JSON returns the message unchanged.
     */
    public static String SimulationUid(Context context,String deviceid,String message) {
        ISDEBUGUSER = isDebugUser(context);
        if(ISDEBUGUSER) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int result = jsonObject.optInt("result");
                if(1==result) {
                    uid_19you = jsonObject.optString("uid");
                    String simulationUid = "test"+deviceid.subSequence(0,6);
                    message = message.replace(uid_19you,simulationUid);
                    showLogError("SimulationUid -> Callbacck.msg = "+message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Reverses the swap for payment. While a debug user is active and a real uid has been stored,
     * any uid passed in is replaced by the stored one. Otherwise the argument comes back
     * unchanged.
     */
    public static String getOneNineGameUidOfPay(String uid) {
        if (ISDEBUGUSER&&uid_19you!=null) {
            uid = uid_19you;
            showLog("Pay.getSimulationUid -> SimulationUid = "+uid);
        }
        return uid;
    }

    /**
     * Same mapping as getOneNineGameUidOfPay but without the log line.
     */
    public static String getOneNineGameUid(String uid) {
        if (ISDEBUGUSER&&uid_19you!=null) {
            uid = uid_19you;
        }
        return uid;
    }

//    **************渠道计费点获取*****************

    public static String getChargingID(Context context,int money,String productName,String productDesc) {
        // Lookup order is the amount, then the trimmed product name, then the trimmed description;
        // for example, money 600 tries "Money600" first. isEmpty treats both null and "" as not
        // found, so the next key is tried.
        String ChargingId = getMetaData(context, "Money" + money);
        if(TextUtils.isEmpty(ChargingId)) {
            ChargingId = getMetaData(context, "Name"+productName.trim());
        }
        if(TextUtils.isEmpty(ChargingId)) {
            ChargingId = getMetaData(context, "Desc" + productDesc.trim());
        }
        if(ChargingId!=null) {
            // Drops the first character of the stored value, so a meta-data value "a1001" gives
            // "1001".
            ChargingId = ChargingId.substring(1);
            showLog("ChargingID = " + ChargingId);
        }else {
            showLogError("渠道计费点获取不正确 -> ChargingID = null");
        }
        return ChargingId;
    }

//    **************测试Code show*****************

    public static void showLogOfPay(String uid,String orderId,int amount,String productId,String productDesc,String productName,String currencyName,String vip,int level,String partyName,
                       String roleId,String roleName,String serverId,String serverName,String ext,String balance,String gamename) {
        String onenineGameUid = getOneNineGameUid(uid);
        showLog("19you - pay()");
        showLog("--------*** Start ***--------");
        // The uids differ only while the debug-user swap is active with a stored uid that differs
        // from the one passed, and then the uid is logged on the error channel.
        if(uid.equals(onenineGameUid)) {
            showLog("uid = (" + onenineGameUid + ")");
        }else {
            showLogError("uid = (" + onenineGameUid + ")");
        }
        showLog("orderId = ("+orderId+")");
        showLog("amount = ("+amount+")");
        showLog("productId = ("+productId+")");
        showLog("productDesc = ("+productDesc+")");
        showLog("productName = ("+productName+")");
        showLog("currencyName = ("+currencyName+")");
        showLog("vip = ("+vip+")");
        showLog("level = ("+level+")");
        showLog("partyName = ("+partyName+")");
        showLog("roleId = ("+roleId+")");
        showLog("roleName = ("+roleName+")");
        showLog("serverId = ("+serverId+")");
        showLog("serverName = ("+serverName+")");
        showLog("ext = ("+ext+")");
        showLog("balance = ("+balance+")");
        showLog("gamename = ("+gamename+")");
        showLog("---------*** End ***---------");
    }

    /**
     * Every line goes through showLog, so nothing is printed unless ISDEBUG is set.
     */
    public static void showLogOfSubmitData(String uid,String serviceid,String serviceName,String roleId,String roleName,String level,String partyName,
                               String gameName,String roleType,String vip,String gamemoney,int action,long roleCTime,long rolechangeTime) {
        showLog("19you - submitData()");
        showLog("--------*** Start ***--------");
        showLog("uid = (" + uid + ")");
        showLog("serviceid = (" + serviceid + ")");
        showLog("serviceName = (" + serviceName + ")");
        showLog("roleId = (" + roleId + ")");
        showLog("roleName = (" + roleName + ")");
        showLog("level = (" + level + ")");
        showLog("partyName = (" + partyName + ")");
        showLog("gameName = (" + gameName + ")");
        showLog("roleType = (" + roleType + ")");
        showLog("vip = (" + vip + ")");
        showLog("gamemoney = (" + gamemoney + ")");
        showLog("action = (" + action + ")");
        showLog("roleCTime = (" + roleCTime + ")");
        showLog("rolechangeTime = (" + rolechangeTime + ")");
        showLog("---------*** End ***---------");
    }

//  * 退出游戏Dialog

    public static void ExitGameDialog(final Context context, final OneNineGameExitCallback callback, final UtilExitCallback addCallback) {
        ((Activity)context).runOnUiThread(new ExitDialogRunnable(context, addCallback, callback));
    }

}

/*
 * Adds the pay arguments to the given URL as query parameters. On the UI thread it then shows a
 * full-screen Dialog holding a WebView that loads the page. A WebViewClient checks each page start
 * for a result parameter and ends the dialog with the matching callback. The dialog's cancel
 * listener covers leaving by back.
 */
package com.onenine.game.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.onenine.game.lib.callback.OneNineGameCallback;

/**
 * 网页支付：全屏 WebView 打开支付页；页面跳到 result=1 为成功，result=0 为失败，玩家返回关闭为取消。
 */
public class SdkTeleUtils {

    /**
     * context must be an Activity, because it is cast for runOnUiThread and would throw
     * ClassCastException otherwise.
     */
    public static void open19PayWeb(final Context context, String url, String uid, int ammount,
                                    String roleid, String rolename, String server_id, String product_name,
                                    String cp_order_id, String gameName, final OneNineGameCallback callback) {
        // appendQueryParameter percent-encodes each value and keeps the order shown, so 角色 becomes
        // %E8%A7%92%E8%89%B2, as the tests check.
        final String page = Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("ammount", String.valueOf(ammount))
                .appendQueryParameter("roleid", roleid)
                .appendQueryParameter("rolename", rolename)
                .appendQueryParameter("server_id", server_id)
                .appendQueryParameter("product_name", product_name)
                .appendQueryParameter("cp_order_id", cp_order_id)
                .appendQueryParameter("gameName", gameName)
                .build().toString();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dialog and WebView are created inside runOnUiThread, since Android views belong
                // on the UI thread whichever thread called pay.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                WebView web = new WebView(context);
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String address, Bitmap favicon) {
                        // Runs on every page start, including the first load. A page with no
                        // result, or any value other than 1 or 0, leaves the dialog open.
                        String result = Uri.parse(address).getQueryParameter("result");
                        if ("1".equals(result)) {
                            // dismiss, unlike cancel, does not fire the cancel listener, so a
                            // success or failure is not also reported as cancel.
                            dialog.dismiss();
                            callback.onOneNineGameSucess("支付成功");
                        } else if ("0".equals(result)) {
                            dialog.dismiss();
                            callback.onOneNineGameFailure();
                        }
                    }
                });
                // Back on a Dialog calls cancel, which lands here.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onOneNineGameCancel();
                    }
                });
                dialog.setContentView(web);
                dialog.show();
                web.loadUrl(page);
            }
        });
    }
}

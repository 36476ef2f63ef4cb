/*
 * Builds and shows a two-button exit confirmation dialog. It is posted to the UI thread by
 * LogUtil.ExitGameDialog. The confirm button hands off to ExitDialogPositiveListener with the same
 * context and callbacks. The cancel listener does nothing beyond the dialog's own dismissal, so
 * the game keeps running.
 */
package com.app.yjy.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.UtilExitCallback;

class ExitDialogRunnable implements Runnable {
    private final Context context;
    private final UtilExitCallback addCallback;
    private final OneNineGameExitCallback callback;

    ExitDialogRunnable(Context context, UtilExitCallback utilExitCallback, OneNineGameExitCallback oneNineGameExitCallback) {
        this.context = context;
        addCallback = utilExitCallback;
        callback = oneNineGameExitCallback;
    }

    @Override
    public void run() {
        // Printed only when ISDEBUG is set, as showLog checks it.
        LogUtil.showLog("19ExitGameDialog - show()");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("你确定要离开吗？");
        builder.setPositiveButton("确定", new ExitDialogPositiveListener(this, addCallback, context, callback));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}

package com.app.yjy.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.UtilExitCallback;

class ExitDialogRunnable implements Runnable {
    private final Context val$context;
    private final UtilExitCallback val$addCallback;
    private final OneNineGameExitCallback val$callback;

    ExitDialogRunnable(Context context, UtilExitCallback utilExitCallback, OneNineGameExitCallback oneNineGameExitCallback) {
        val$context = context;
        val$addCallback = utilExitCallback;
        val$callback = oneNineGameExitCallback;
    }

    @Override
    public void run() {
        LogUtil.showLog("19ExitGameDialog - show()");
        AlertDialog.Builder builder = new AlertDialog.Builder(val$context);
        builder.setTitle("你确定要离开吗？");
        builder.setPositiveButton("确定", new ExitDialogPositiveListener(this, val$addCallback, val$context, val$callback));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}

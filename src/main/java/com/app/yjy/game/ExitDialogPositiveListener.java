package com.app.yjy.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.UtilExitCallback;

class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    final ExitDialogRunnable owner;
    private final UtilExitCallback val$addCallback;
    private final Context val$context;
    private final OneNineGameExitCallback val$callback;

    ExitDialogPositiveListener(ExitDialogRunnable exitDialogRunnable, UtilExitCallback utilExitCallback, Context context, OneNineGameExitCallback oneNineGameExitCallback) {
        owner = exitDialogRunnable;
        val$addCallback = utilExitCallback;
        val$context = context;
        val$callback = oneNineGameExitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (val$addCallback != null) {
            val$addCallback.addExitFunntion();
        }
        if (LogUtil.isFinish(val$context)) {
            ((Activity) val$context).finish();
        }
        val$callback.exitGame();
    }

}

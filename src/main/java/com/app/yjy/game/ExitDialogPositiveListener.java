/*
 * Handles the confirm button of the exit dialog built by ExitDialogRunnable. It closes the dialog
 * and runs the optional extra exit hook. It finishes the host Activity only when the app's
 * "isFinish" meta-data allows it, and then calls exitGame on the game callback, so any finish
 * happens before the game is told to exit.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.UtilExitCallback;

class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    final ExitDialogRunnable owner;
    private final UtilExitCallback addCallback;
    private final Context context;
    private final OneNineGameExitCallback callback;

    ExitDialogPositiveListener(ExitDialogRunnable exitDialogRunnable, UtilExitCallback utilExitCallback, Context context, OneNineGameExitCallback oneNineGameExitCallback) {
        owner = exitDialogRunnable;
        addCallback = utilExitCallback;
        this.context = context;
        callback = oneNineGameExitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (addCallback != null) {
            addCallback.addExitFunntion();
        }
        // isFinish gives false when the meta-data key is absent, so finishing the Activity must be
        // switched on in the manifest.
        if (LogUtil.isFinish(context)) {
            ((Activity) context).finish();
        }
        callback.exitGame();
    }

}

/*
 * Three-way outcome of an SDK call: success with a message, failure or cancel.
 */
package com.onenine.game.lib.callback;

public interface OneNineGameCallback {

    void onOneNineGameSucess(String msg);

    void onOneNineGameFailure();

    void onOneNineGameCancel();
}

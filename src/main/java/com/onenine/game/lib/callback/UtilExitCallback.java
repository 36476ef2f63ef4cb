/*
 * Declares one no-argument hook, addExitFunntion, for an implementer to supply.
 */
package com.onenine.game.lib.callback;

public interface UtilExitCallback {

    void addExitFunntion();
}

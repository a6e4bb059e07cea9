/*
 * The two outcomes of an exit prompt: leave the game, or keep playing.
 */
package com.sdk.inner.callback;

public interface ZwExitCallback {
    void onExitGame();

    void onContinue();
}

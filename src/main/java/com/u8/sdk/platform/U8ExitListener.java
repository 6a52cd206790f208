/*
 * Single callback fired when the channel's exit handling has finished.
 */
package com.u8.sdk.platform;

/**
 * Called on the main thread once the channel has done its exit work; the game then shows its own
 * exit dialog or quits.
 */
public interface U8ExitListener {

    void onGameExit();
}

/*
 * Both callbacks take no arguments and return nothing, so implementers receive no Activity.
 */
package com.brivovex.sdk.union.iapi;

/** Told when the game comes back to the front or leaves it. */
public interface GameLife {
    void onGameResume();

    void onGamePause();
}

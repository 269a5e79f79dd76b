package com.brivovex.sdk.union.ui.iapi;

/** The back action of a container page. */
public interface IBackPress {
    void onBackPress();
}

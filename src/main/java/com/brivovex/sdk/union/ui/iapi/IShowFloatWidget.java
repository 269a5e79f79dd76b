package com.brivovex.sdk.union.ui.iapi;

/** Shows the float widget from a container page. */
public interface IShowFloatWidget {
    void onShowFloatWidget();
}

package com.brivovex.sdk.union.ui.iapi;

import android.os.Bundle;

/** Switches the container to the page of a fragment flag, with its extras. */
public interface IFragmentChange {
    void onFragmentChange(int fragmentFlag, Bundle extra);
}

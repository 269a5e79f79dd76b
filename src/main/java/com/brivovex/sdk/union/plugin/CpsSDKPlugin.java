/*
 * getCpsSdkNoEmpty returns at once without storing the listener, and the caller gets no return
 * value.
 */
package com.brivovex.sdk.union.plugin;

import android.support.annotation.NonNull;

import com.norteria.sdkpubliclib.cps.CPSSDKInterface;

/** Stand-in for the CPS attribution SDK hook: no CPS SDK is present, so no listener is ever called. */
public class CpsSDKPlugin {
    public interface NoEmptyUseListener {
        void noEmpty(@NonNull CPSSDKInterface cpsSdkInterface);
    }

    public static void getCpsSdkNoEmpty(NoEmptyUseListener listener) {
    }
}

/*
 * UnionSDK.init makes this same call on SDKManager with the game activity and the init callback.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;

import com.norteria.sdkpubliclib.isdk.ICallback;

/** The union SDK manager's start: init once with the game's activity. */
public interface ISDKManager {
    void init(Activity context, ICallback callback);
}

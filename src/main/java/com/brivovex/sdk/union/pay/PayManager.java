/*
 * One shared slot for the current order: UnionSDK.onPay fills it, and readers fetch it through the
 * getters. Both fields stay null until the first setPayInfo.
 */
package com.brivovex.sdk.union.pay;

import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;

/** The order being paid: the basic params the pay page receives and the game's pay callback. */
public class PayManager {
    private static final PayManager instance = new PayManager();
    private HashMap<String, Object> basicParams;
    private ICallback payCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public void setPayInfo(HashMap<String, Object> basicParams, ICallback payCallback) {
        // The map is kept as given, not copied, so later changes by the caller show through
        // getBasicParams.
        this.basicParams = basicParams;
        this.payCallback = payCallback;
    }

    public HashMap<String, Object> getBasicParams() {
        return basicParams;
    }

    public ICallback getPayCallback() {
        return payCallback;
    }
}

/* The result callback every channel and union SDK call answers through: a code and its data. */
package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

public interface ICallback {
    /**
     * code tells the outcome and data carries the payload; no code values are fixed here.
     */
    void onFinished(int code, JSONObject data);
}

/*
 * JsWebviewBase calls it with the raw data string, which is "" when the message carried none.
 */
package com.brivovex.sdk.union.jsbrdige;

/** An answer passed through the bridge: the page's answer to a Java call, or a Java handler's answer to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}

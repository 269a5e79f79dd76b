/*
 * JsWebviewBase finds the handler by its registered name and passes the message's data, or "" when
 * absent.
 */
package com.brivovex.sdk.union.jsbrdige;

/** A Java handler the web page calls by name through the bridge; it answers the page through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

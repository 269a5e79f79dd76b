/*
 * Both methods take the page's answer as a raw string and leave parsing to the implementer.
 */
package com.brivovex.sdk.union.iapi;

/** Receives the web page's login result and its real-name (anti-indulgence) result. */
public interface JsHandle {
    void handle(String data);

    void handleAnti(String data);
}

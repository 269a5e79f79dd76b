/*
 * Read-only contract with no setters; implementers decide where the three strings come from.
 */
package com.brivovex.sdk.union.iapi;

/** The union SDK's identity: the app key, the pay sign key and the channel. */
public interface IUnionSDK {
    String getAppKey();

    String getPaySign();

    String getChannelId();
}

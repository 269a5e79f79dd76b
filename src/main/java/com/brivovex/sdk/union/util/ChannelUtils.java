package com.brivovex.sdk.union.util;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/** The channel written into the APK, or the default when there is none. */
public class ChannelUtils {
    public static String getChannel(Context context, String defaultChannel) {
        return WalleChannelReader.getChannel(context, defaultChannel);
    }
}

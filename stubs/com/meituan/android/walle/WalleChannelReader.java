package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for Walle's channel reader (com.meituan.android.walle): reads the channel block (id 0x71777777, a JSON
 * object) from the APK Signing Block of the installed APK; without one, the default (getChannel) or null (get).
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * Walle's reader also has a getChannel(context) overload with a null default and a
     * getChannelInfo method; this replacement offers only this overload and get.
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = get(context, "channel");
        return channel == null ? defaultChannel : channel;
    }

    public static String get(Context context, String key) {
        JSONObject info = read(context.getApplicationInfo().sourceDir);
        return info == null || !info.has(key) ? null : info.optString(key);
    }

    private static JSONObject read(String apkPath) {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            int tail = (int) Math.min(length, 0xFFFF + 22);
            ByteBuffer end = buffer(apk, length - tail, tail);
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    long cdOffset = end.getInt(i + 16) & 0xFFFFFFFFL;
                    ByteBuffer footer = buffer(apk, cdOffset - 24, 24);
                    if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
                        return null;
                    }
                    long size = footer.getLong(0);
                    ByteBuffer pairs = buffer(apk, cdOffset - size, (int) (size - 24));
                    while (pairs.remaining() >= 12) {
                        long pairLength = pairs.getLong();
                        int id = pairs.getInt();
                        byte[] value = new byte[(int) pairLength - 4];
                        pairs.get(value);
                        if (id == CHANNEL_BLOCK_ID) {
                            return new JSONObject(new String(value, StandardCharsets.UTF_8));
                        }
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ByteBuffer buffer(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

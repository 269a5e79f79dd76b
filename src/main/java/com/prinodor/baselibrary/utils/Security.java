/*
 * One MD5 helper, used to sign requests.
 */
package com.prinodor.baselibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signing helpers. */
public class Security {

    /** MD5 of the UTF-8 bytes, as upper-case hex. */
    public static String generateMD5String(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02X prints each signed byte as two unsigned digits, e.g. -1 as FF; LWSDK
                // lower-cases the result before sending it.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

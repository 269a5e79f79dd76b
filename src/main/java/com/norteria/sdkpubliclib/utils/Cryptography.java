/* Hash helpers. */
package com.norteria.sdkpubliclib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Cryptography {
    /**
     * Each byte of the digest becomes two lower-case hex digits, giving 32 characters; %02x prints
     * a negative byte unsigned, e.g. -1 as ff and 10 as 0a.
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this path is not expected to
            // run.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Hands MD5 hashing to Cryptography.md5; UserAction.generatePassword calls it.
 */
package com.brivovex.sdk.union.common;

import com.norteria.sdkpubliclib.utils.Cryptography;

/** MD5 of a string as 32 lower-case hex digits. */
public class Security {
    public static String generateMD5String(String s) {
        return Cryptography.md5(s);
    }
}

/*
 * Two static yes/no checks on account credentials; null input always returns false.
 */
package com.brivovex.sdk.union.util;

/** Plain rules for account names and passwords: 6-20 characters, no spaces or control characters. */
public class Validator {
    /** Letters, digits, '_', '@' and '.'. */
    public static boolean validateUserName(String name) {
        return name != null && name.matches("[A-Za-z0-9_@.]{6,20}");
    }

    /** Printable ASCII without spaces. */
    public static boolean validatePassword(String password) {
        // String.matches must cover the whole input, so a 21-character password or one containing
        // é fails.
        return password != null && password.matches("[\\x21-\\x7E]{6,20}");
    }
}

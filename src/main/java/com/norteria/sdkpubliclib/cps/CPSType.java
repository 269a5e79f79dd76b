/* The kinds of pay, register and login the CPS SDK is told about. */
package com.norteria.sdkpubliclib.cps;

public class CPSType {
    public enum PayType {
        alipay, wechat, other;

        /**
         * Case-insensitive match on the constant's name: "WeChat" gives wechat; an unknown name or
         * null gives other, since equalsIgnoreCase(null) is false.
         */
        public static PayType get(String name) {
            for (PayType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return other;
        }
    }

    public enum RegisterType {
        mobile
    }

    public enum LoginState {
        Success
    }
}

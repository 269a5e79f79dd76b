/* Told when the union SDK logs the user out. */
package com.norteria.sdkpubliclib.isdk;

public interface LogoutCallback {
    /**
     * No arguments, so the listener learns nothing beyond the logout itself.
     */
    void logout();
}

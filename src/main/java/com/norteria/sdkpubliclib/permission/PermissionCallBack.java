/* Told how a runtime permission request ended. */
package com.norteria.sdkpubliclib.permission;

public interface PermissionCallBack {
    /**
     * Each method receives the single permission name the request was about.
     */
    void accept(String permission);

    void reject(String permission);

    void alwaysReject(String permission);
}

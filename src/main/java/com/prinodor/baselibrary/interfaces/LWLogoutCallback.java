/*
 * A single no-argument logout notification, returning nothing.
 */
package com.prinodor.baselibrary.interfaces;

/** Told when the channel logs the user out. */
public interface LWLogoutCallback {

    void logout();
}

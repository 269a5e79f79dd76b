/*
 * Typed value on success, or an int code and message on failure.
 */
package com.prinodor.baselibrary.interfaces;

/** Result listener of the issuer SDK's calls (init, login, pay, real-name, ...). */
public interface LWCallBackListener<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}

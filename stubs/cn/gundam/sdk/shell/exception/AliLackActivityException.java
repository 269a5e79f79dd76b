/* Stand-in for the UC 9Game SDK's error for a call made without an activity. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}

/* Stand-in for the UC 9Game SDK's error for a call made before initSdk. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}

/* Stand-in for the UC 9Game SDK's screen orientation. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE
}

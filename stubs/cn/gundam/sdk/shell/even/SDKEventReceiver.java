/* Stand-in for the UC 9Game SDK's event receiver base: subclasses get events in their @Subscribe(event = N) methods. */
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}

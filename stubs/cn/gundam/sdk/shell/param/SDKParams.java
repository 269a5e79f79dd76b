/* Stand-in for the UC 9Game SDK's call parameters: a map of named values. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}

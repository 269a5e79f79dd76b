/* Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the current activity; no GL thread, so GL work runs on the main looper. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static Activity activity;

    static void init(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Wires the demo Application into LWSDK: attachBaseContext runs first, so LWSDK resolves its
 * channel from the base context there, and onCreate forwards afterwards.
 */
package com.prinodor.issuedsdk;

import android.app.Application;
import android.content.Context;

import com.prinodor.lssuedsdk.LWSDK;

/** The demo app's Application: hands its start to LWSDK's application hooks. */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LWSDK.getInstance().initAttach(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LWSDK.getInstance().initApplication(this);
    }
}

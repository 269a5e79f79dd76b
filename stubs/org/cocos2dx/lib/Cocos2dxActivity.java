/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity that makes itself Cocos2dxHelper's current activity. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}

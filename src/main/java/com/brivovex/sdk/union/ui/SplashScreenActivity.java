package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.brivovex.sdk.union.ui.res.UIManager;

/** The splash: shows its image, then finishes with RESULT_OK (the caller's request 907). */
public class SplashScreenActivity extends Activity {
    private static final long SHOW_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIManager.getLayout(this, "iyw_viewstub_splash"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, SHOW_MILLIS);
    }
}

/*
 * Each override lets Cocos2dxActivity run first and then relays the same arguments to the static
 * UserSdk, so the engine is set up before the SDK sees the event; onDestroy reverses this order.
 * UserSdk only ever receives event data: the bundle, intents, result codes, permission arrays and
 * focus flag, never the Activity itself.
 */
package com.lanvelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelor.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The Cocos2d-x game's Activity: starts UserSdk and forwards its lifecycle to it. */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the engine's setup is done first; savedInstanceState is
        // null on a fresh start.
        UserSdk.onCreate(savedInstanceState);
    }

    /** Immersive full screen: hides the status and navigation bars. */
    public void setFullScreen() {
        // The LAYOUT flags keep content laid out as if the bars were gone, so it does not shift
        // when they hide; IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UserSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        // UserSdk is told before super tears the Activity down, so the SDK's cleanup runs while
        // the Activity is still intact.
        UserSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UserSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserSdk.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

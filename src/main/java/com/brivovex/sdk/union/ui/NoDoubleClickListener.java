package com.brivovex.sdk.union.ui;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within a second. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 1000;
    private long lastClick = -MIN_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_DELAY) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

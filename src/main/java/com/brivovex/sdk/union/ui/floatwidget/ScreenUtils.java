package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen helpers: the display's real size in pixels.
 */
public class ScreenUtils {

    public static Point getRealResolution(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }
}

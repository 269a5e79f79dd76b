package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A panel button's image: draws a red point in its top-right corner unless setHideRedPoint(true).
 */
public class RedImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hideRedPoint;

    public RedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setHideRedPoint(boolean hideRedPoint) {
        this.hideRedPoint = hideRedPoint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hideRedPoint) {
            float r = getWidth() / 10f;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}

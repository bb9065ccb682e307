/*
 * Draws a black overlay on top of its children whose alpha is set from 0 to 255 or as a fraction;
 * the overlay starts fully transparent.
 */
package com.selnolix.recyclerwidgetslib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DimLayout extends FrameLayout {

    private Paint dimPaint = new Paint();

    public DimLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dimPaint.setColor(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), dimPaint);
    }

    @Deprecated
    public void setDimAmount(int dimAmount) {
        int i = Math.max(Math.min(dimAmount, 255), 0);
        if (dimPaint.getAlpha() != i) {
            // Shifting by 24 puts the alpha in the top byte with zero RGB, so the overlay is
            // black; e.g. 128 gives 0x80000000.
            dimPaint.setColor(i << 24);
            invalidate();
        }
    }

    public void setDimFraction(float dimFraction) {
        // The cast truncates, so 0.5 gives 127; values outside 0 to 1 are clamped by setDimAmount.
        setDimAmount((int) (dimFraction * 255.0f));
    }
}

/*
 * Draws a focus frame: a white stroked rectangle the size of a target view over a slightly wider
 * shadow stroke in a fixed color, both offset by the stroke width from this view's top-left
 * corner. Callers point it at a view with focusOn or updateFromView, which copy that view's width
 * and height, show or hide the frame and redraw; reset hides it and clears the size. sizeChanged
 * records whether the last update changed the size, for invalidateIfResized.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tv.evrodor.kartinatv.extension.ViewExtensionsKt;

public final class FocusView extends View {
    private final Paint shadowPaint;
    private final float strokeWidth;
    private float focusHeight;
    private final Paint focusPaint;
    private float focusWidth;
    private boolean sizeChanged;

    public FocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.focusPaint = new Paint();
        this.shadowPaint = new Paint();
        this.strokeWidth = (float) ViewExtensionsKt.dpToPx(3);
        this.focusPaint.setColor(-1);
        this.focusPaint.setStyle(Paint.Style.STROKE);
        this.focusPaint.setStrokeWidth(this.strokeWidth);
        this.shadowPaint.setColor(Color.parseColor("#1A1A1B"));
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setStrokeWidth(this.strokeWidth + 0.5f);
    }

    public final void reset() {
        this.focusWidth = 0.0f;
        this.focusHeight = 0.0f;
        // 4 is INVISIBLE, so the frame keeps its layout space while hidden.
        setVisibility(4);
        invalidate();
    }

    public final void focusOn(View view) {
        // A view with zero width or height is read again once, after 250 ms; if it is still empty
        // then, updateFromView hides the frame.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            updateFromView(view);
            return;
        }
        // The view is not laid out yet, so retry a little later
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                updateFromView(view);
            }
        }, 250L);
    }

    public final void invalidateIfResized() {
        if ((this.sizeChanged ? 1 : 0) != 0) {
            invalidate();
        }
    }

    public final void updateFromView(View view) {
        boolean hidden = false;
        // Compares the new size with the previous one before overwriting it; a difference in
        // either dimension sets sizeChanged.
        this.sizeChanged = (this.focusWidth == ((float) view.getWidth()) ? 1 : 0) == 0 || (this.focusHeight == ((float) view.getHeight()) ? 1 : 0) == 0;
        this.focusWidth = (float) view.getWidth();
        this.focusHeight = (float) view.getHeight();
        if ((this.focusHeight == 0.0f ? 1 : 0) != 0 || (this.focusWidth == 0.0f ? 1 : 0) != 0) {
            hidden = true;
        }
        setVisibility(hidden ? 4 : 0);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = this.strokeWidth;
        // The shadow is inset 0.5 px on each side and its stroke is 0.5 px wider. With a 6 px
        // stroke and a 100 x 50 target, the shadow spans 6.5 to 105.5 by 6.5 to 55.5, and the
        // frame spans 6 to 106 by 6 to 56.
        canvas.drawRect(f + 0.5f, f + 0.5f, (f + this.focusWidth) - 0.5f, (f + this.focusHeight) - 0.5f, this.shadowPaint);
        float f2 = this.strokeWidth;
        canvas.drawRect(f2, f2, f2 + this.focusWidth, this.focusHeight + f2, this.focusPaint);
    }
}

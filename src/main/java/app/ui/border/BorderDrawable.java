/*
 * Drawable that paints either a single bottom line or an inner rectangle stroke, with an optional
 * second stroke, square or rounded. Each "corner radius" argument is also half of its stroke
 * width, so the geometry is fixed at construction. onBoundsChange must run, through setBounds,
 * before draw, because it fills innerRect and outerRect. alpha starts at 0, so nothing is painted
 * until setAlpha gives a positive value. getPadding reports insets that match the stroke widths,
 * so content laid out inside does not overlap the border.
 */
package app.ui.border;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.ext.DimensionKt;
import app.ext.ResourceKt;

public final class BorderDrawable extends Drawable {
    /**
     * Defaults to 0; draw skips all painting until setAlpha sets a positive value.
     */
    private int alpha;
    private final boolean hasOuterBorder;
    private final boolean hasPadding;
    private final float innerCornerRadius;
    private int innerColor;
    private final Paint innerPaint;
    private final RectF innerRect;
    private final float innerStrokeWidth;
    private final boolean isLine;
    private final boolean isRounded;
    private final float outerCornerRadius;
    private int outerColor;
    private final Paint outerPaint;
    private final RectF outerRect;
    private final float outerStrokeWidth;

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public BorderDrawable(int innerColor, int outerColor, boolean hasOuterBorder, boolean isLine, boolean hasPadding, float innerCornerRadius, float outerCornerRadius, boolean isRounded, int mask, DefaultConstructorMarker marker) {
        // The default inner radius depends on the resolved isLine value: 2dp for a line, 1dp
        // otherwise. The default outer radius is half of the resolved inner radius. For example,
        // mask 255 gives white, black, outer border on, not a line, padding on, inner dpToPx(1),
        // outer dpToPx(1)/2 and square corners.
        this((mask & 1) != 0 ? ResourceKt.getColor(android.R.color.white) : innerColor, (mask & 2) != 0 ? ResourceKt.getColor(android.R.color.black) : outerColor, (mask & 4) != 0 ? true : hasOuterBorder, (mask & 8) != 0 ? false : isLine, (mask & 16) != 0 ? true : hasPadding, (mask & 32) != 0 ? DimensionKt.dpToPx(((mask & 8) != 0 ? false : isLine) ? 2 : 1) : innerCornerRadius, (mask & 64) != 0 ? ((mask & 32) != 0 ? DimensionKt.dpToPx(((mask & 8) != 0 ? false : isLine) ? 2 : 1) : innerCornerRadius) / 2.0f : outerCornerRadius, (mask & 128) != 0 ? false : isRounded);
    }

    public BorderDrawable(int innerColor, int outerColor, boolean hasOuterBorder, boolean isLine, boolean hasPadding, float innerCornerRadius, float outerCornerRadius, boolean isRounded) {
        this.hasOuterBorder = hasOuterBorder;
        this.isLine = isLine;
        this.hasPadding = hasPadding;
        this.innerCornerRadius = innerCornerRadius;
        this.outerCornerRadius = outerCornerRadius;
        this.isRounded = isRounded;
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        // The stroke is twice the radius, so the radius doubles as the half-stroke inset; for
        // example, a radius of 1px gives a 2px stroke.
        this.innerStrokeWidth = innerCornerRadius * 2.0f;
        this.outerStrokeWidth = outerCornerRadius * 2.0f;
        this.innerRect = new RectF();
        this.outerRect = new RectF();
        // Round caps only change the ends of the line-mode stroke.
        Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
        inner.setColor(innerColor);
        inner.setStyle(Paint.Style.STROKE);
        inner.setStrokeWidth(this.innerStrokeWidth);
        inner.setStrokeCap(Paint.Cap.ROUND);
        this.innerPaint = inner;
        Paint outer = new Paint(Paint.ANTI_ALIAS_FLAG);
        outer.setColor(outerColor);
        outer.setStyle(Paint.Style.STROKE);
        outer.setStrokeWidth(this.outerStrokeWidth);
        outer.setStrokeCap(Paint.Cap.ROUND);
        this.outerPaint = outer;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (this.alpha > 0) {
            // Setting alpha on the paints replaces the alpha of the constructor colors on every
            // draw.
            this.innerPaint.setAlpha(this.alpha);
            this.outerPaint.setAlpha(this.alpha);
            if (this.isLine) {
                RectF inner = this.innerRect;
                // Line mode draws only along innerRect's bottom edge with the inner paint, and
                // ignores the outer border and rounding.
                canvas.drawLine(inner.left, inner.bottom, inner.right, inner.bottom, this.innerPaint);
                return;
            }
            // The second stroke is drawn before the inner one, so the inner stroke paints over it
            // where the two overlap.
            if (this.hasOuterBorder) {
                if (this.isRounded) {
                    canvas.drawRoundRect(this.outerRect, this.outerCornerRadius, this.outerCornerRadius, this.outerPaint);
                } else {
                    canvas.drawRect(this.outerRect, this.outerPaint);
                }
            }
            if (this.isRounded) {
                canvas.drawRoundRect(this.innerRect, this.innerCornerRadius, this.innerCornerRadius, this.innerPaint);
                return;
            }
            canvas.drawRect(this.innerRect, this.innerPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "padding");
        if (!this.hasPadding) {
            return false;
        }
        if (this.isLine) {
            // Line mode reserves space only at the bottom, 10dp, under the line.
            rect.set(DimensionKt.dpToPxSize(0), DimensionKt.dpToPxSize(0), DimensionKt.dpToPxSize(0), DimensionKt.dpToPxSize(10));
            return true;
        }
        // The cast truncates. With an inner radius of 1 (stroke 2) and an outer radius of 0.5
        // (stroke 1), the inset is (int) 3.0 = 3 on every side.
        int inset = (int) (this.innerStrokeWidth + (this.hasOuterBorder ? this.outerStrokeWidth : 0.0f));
        rect.set(inset, inset, inset, inset);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "bounds");
        super.onBoundsChange(rect);
        // Insetting by the radius, which is half the inner stroke, puts the stroke's outer edge on
        // the bounds; bounds 0,0,100,50 with radius 1 give 1,1,99,49.
        this.innerRect.set(rect.left + this.innerCornerRadius, rect.top + this.innerCornerRadius, rect.right - this.innerCornerRadius, rect.bottom - this.innerCornerRadius);
        // The second rect sits a full inner stroke plus half its own stroke inside the bounds.
        // With an inner stroke of 2 and a second stroke of 1, the rect starts at 2.5, so that
        // stroke covers 2 to 3, directly inside the inner stroke's 0 to 2.
        float outerInset = this.innerStrokeWidth + (this.outerStrokeWidth / 2.0f);
        this.outerRect.set(rect.left + outerInset, rect.top + outerInset, rect.right - outerInset, rect.bottom - outerInset);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Requests a redraw so the new alpha takes effect.
        invalidateSelf();
    }

    /**
     * Color filters are ignored; the paints keep the colors from construction.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}

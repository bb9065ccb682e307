/*
 * Draws a rounded rectangle with a base gradient that fades into one of two overlay gradients as
 * progress rises from 0 to 1. The overlay is either the pressed gradient or the normal one, which
 * uses the same two resource colours in reverse order. onBoundsChange must run before drawing,
 * because it builds the corner path and creates all three vertical shaders sized to the bounds.
 * setProgress and setPressed store their value and call invalidateSelf() to ask for a redraw.
 */
package app.stripe.items2;

import app.attrs.ColorResourceIds;
import app.ext.DimensionKt;
import app.ext.ResourceKt;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoundedGradientDrawable extends Drawable {
    public static final Companion companion = new Companion(null);
    // Used as the radius of every corner
    private static final float strokeWidth;
    private static final int colorEnd;
    private static final int colorStart;
    private final Paint fillPaint;
    private final Paint normalPaint;
    private final Paint pressedPaint;
    private final RectF bounds = new RectF();
    /**
     * Empty until onBoundsChange fills it, so drawing before the bounds are set paints nothing.
     */
    private final Path path = new Path();
    /**
     * Eight values, an x and y radius for each of the four corners, as Path.addRoundRect expects.
     * All are set to the 3 dp value.
     */
    private final float[] radii = new float[8];
    private float progress = 0.0f;
    private boolean pressed = false;

    @Override
    public int getOpacity() {
        // Translucent, because the corners and faded paints leave pixels partly see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    static {
        strokeWidth = DimensionKt.dpToPx(3);
        colorEnd = ResourceKt.getColor(ColorResourceIds.gradientEnd);
        colorStart = ResourceKt.getColor(ColorResourceIds.gradientStart);
    }

    public RoundedGradientDrawable() {
        Arrays.fill(this.radii, strokeWidth);
        // Anti-aliasing keeps the curved corners smooth.
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The base stays under the overlay until progress reaches 1. At 1 only the overlay is
        // drawn, and at 0 only the base.
        if (this.progress < 1.0f) {
            canvas.drawPath(this.path, this.fillPaint);
        }
        float progress = this.progress;
        if (progress > 0.0f) {
            if (this.pressed) {
                // Alpha is progress × 255, truncated: 0.5 gives 127 over the base. The return
                // skips the normal overlay.
                this.pressedPaint.setAlpha((int) (progress * 255));
                canvas.drawPath(this.path, this.pressedPaint);
                return;
            }
            this.normalPaint.setAlpha((int) (progress * 255));
            canvas.drawPath(this.path, this.normalPaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "bounds");
        super.onBoundsChange(rect);
        this.bounds.set(rect);
        this.path.reset();
        this.path.addRoundRect(this.bounds, this.radii, Path.Direction.CW);
        // Shaders run from y = 0 to the bounds height, so all three are rebuilt here whenever the
        // size changes.
        this.fillPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, rect.height(), -1870100344, -7829368, Shader.TileMode.MIRROR));
        this.pressedPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, rect.height(), colorStart, colorEnd, Shader.TileMode.MIRROR));
        // Reverse of the pressed gradient: the end colour sits at the top and the start colour at
        // the bottom.
        this.normalPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, rect.height(), colorEnd, colorStart, Shader.TileMode.MIRROR));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * Cuts its own rendering with a subclass-supplied shader: after the children draw, a full-size
 * DST_OUT rectangle removes content wherever the shader has alpha. The shader is rebuilt whenever
 * the size changes.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ShaderView extends FrameLayout {
    private final Paint paint;

    protected abstract Shader createShader(int width, int height);

    public ShaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Without this, the parent can skip this ViewGroup's draw pass, and the overridden draw
        // would never run.
        setWillNotDraw(false);
        // The hardware layer gives the view its own off-screen buffer, so DST_OUT erases only this
        // view's pixels rather than whatever lies behind.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(255);
        // Erases the drawn content where the shader is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.paint = maskPaint;
    }

    /**
     * Subclasses call this when shader inputs change; it rebuilds the shader at the current size
     * and redraws.
     */
    protected final void refreshShader() {
        this.paint.setShader(createShader(getWidth(), getHeight()));
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.draw(canvas);
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.paint.setShader(createShader(width, height));
    }
}

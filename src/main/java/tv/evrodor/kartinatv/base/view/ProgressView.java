/*
 * Thin progress bar along the top edge: a full-width track strip, and over it a strip whose width
 * is the progress share of the view width, both one dp tall.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tv.evrodor.kartinatv.extension.ViewExtensionsKt;

public final class ProgressView extends View {
    private final Paint paint = new Paint();
    private final float strokeWidth = ViewExtensionsKt.getDp(1);
    private final int trackColor = Color.parseColor("#4dffffff");
    private final int progressColor = Color.parseColor("#ff6600");
    private float progress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Progress is a percentage used as given, and setting it triggers a redraw; on a 300 px wide
     * view, 25 draws 75 px of bar.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawRect(0f, 0f, (float) getWidth(), strokeWidth, paint);
        paint.setColor(progressColor);
        canvas.drawRect(0f, 0f, (float) getWidth() * progress / 100f, strokeWidth, paint);
    }
}

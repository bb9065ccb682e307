/*
 * Image span that centres its drawable on the middle of the text instead of the baseline. getSize
 * widens the line's font metrics so the drawable fits around the text midpoint, and draw places it
 * at that same midpoint.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A CenteredImageSpan class for text view.
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text midpoint is halfway between ascent and descent below baseline y, and half the
        // drawable height is subtracted from it. For example, y=50, ascent=-20 and descent=5 give
        // a midpoint of 42.5, so a 20 px drawable starts at 32.5.
        float transY = y + fm.descent - (fm.descent - fm.ascent) / 2f - (b.getBounds().bottom - b.getBounds().top) / 2f;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect rect = b.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // With ascent -20 and descent 5, centerY is -8, so a 30 px drawable gives ascent -24
            // and bottom 8, adding one pixel on each side.
            fm.ascent = centerY - drHeight / 2 - 1;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2 + 1;
            fm.descent = fm.bottom;
        }
        // The advance is the drawable's right bound, which equals its width when the bounds start
        // at 0.
        return rect.right;
    }
}

/*
 * Draws a vertical pill-shaped level bar, centred horizontally and inset from top and bottom,
 * whose lower part is filled in proportion to an integer progress. onDraw rebuilds the rounded
 * track path on every pass and paints it in a translucent color. It then clips that path to a
 * rectangle running from the current level down to the bottom, and fills the result in the base
 * color. When highlighted, progress is read out of 200 instead of 100, and any fill above the
 * track's midpoint is repainted in the highlight color. setProgress invalidates the view, while
 * setHighlighted only takes effect on the next draw.
 */
package tv.evrodor.kartinatv.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.extension.DimensionExtensions;

public final class PlayerProgress extends View {

    private boolean highlighted = false;
    /**
     * Read out of 100 normally and out of 200 when highlighted; see getFraction.
     */
    private int progress = 50;

    private final int baseColor = ContextCompat.getColor(getContext(), R.color.white);
    private final int highlightColor = ContextCompat.getColor(getContext(), R.color.darkorange);
    private final Paint progressPaint = new Paint();
    private final Paint trackPaint = new Paint();
    private final RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    private Path trackPath = new Path();
    /**
     * Becomes the full width of the track, since onDraw centres a track exactly this wide.
     */
    private final int sideInset = DimensionExtensions.toPx(8);
    private final int verticalInset = DimensionExtensions.toPx(4);
    private final Region clipRegion = new Region();
    private final Region fillRegion = new Region();
    private final Region boundsRegion = new Region();
    private final Path boundsPath = new Path();

    public PlayerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_transparent));
        trackPaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a view width of 40 and sideInset 16, trackLeft is 12 and trackRight is 28, so the
        // track width always equals sideInset.
        float trackLeft = ((float) getWidth() - sideInset) * 0.5f;
        float trackRight = (float) getWidth() - trackLeft;
        float trackTop = verticalInset;
        float trackBottom = (float) getHeight() - verticalInset;
        float trackWidth = (trackRight - trackLeft);
        // Because radius is half the width, middleWidth is always zero and the top and bottom ends
        // are full semicircles; middleHeight goes negative if the track is shorter than it is
        // wide.
        float radius = trackWidth * 0.5f;
        float trackHeight = (trackBottom - trackTop);
        float middleWidth = trackWidth - radius * 2f;
        float middleHeight = trackHeight - radius * 2f;
        // Rounded outline of the whole track
        trackPath.reset();
        // The path starts on the right edge one radius below the top and runs counter-clockwise:
        // top cap, left side, bottom cap, then back up the right side.
        trackPath.moveTo(trackRight, trackTop + radius);
        trackPath.rQuadTo(0.0f, -radius, -radius, -radius);
        trackPath.rLineTo(-middleWidth, 0.0f);
        trackPath.rQuadTo(-radius, 0.0f, -radius, radius);
        trackPath.rLineTo(0.0f, middleHeight);
        trackPath.rQuadTo(0.0f, radius, radius, radius);
        trackPath.rLineTo(middleWidth, 0.0f);
        trackPath.rQuadTo(radius, 0.0f, radius, -radius);
        trackPath.rLineTo(0.0f, -middleHeight);
        trackPath.close();
        if (canvas != null) {
            canvas.drawPath(trackPath, trackPaint);
        }
        // The filled part runs from the current level down to the bottom of the track
        float progressCurrentTop = (1 - getFraction()) * trackHeight + verticalInset;
        bounds.set(trackLeft, progressCurrentTop, trackRight, trackBottom);
        if (canvas != null) {
            RectF rectF = bounds;
            int saveCount = canvas.save();
            canvas.clipRect(rectF);
            try {
                canvas.clipRect(bounds);
            } finally {
                canvas.restoreToCount(saveCount);
            }
        }
        // Clipping the track path to this rectangle keeps the rounded bottom cap in the fill while
        // cutting its top flat at the current level; the int casts truncate toward zero.
        clipRegion.set((int) (trackLeft), (int) (progressCurrentTop), (int) (trackRight), (int) (trackBottom));
        fillRegion.setPath(trackPath, clipRegion);
        boundsPath.reset();
        boundsPath.moveTo(bounds.left, bounds.top);
        boundsPath.lineTo(bounds.right, bounds.top);
        boundsPath.lineTo(bounds.right, bounds.bottom);
        boundsPath.lineTo(bounds.left, bounds.bottom);
        boundsPath.close();
        boundsRegion.setPath(boundsPath, clipRegion);
        fillRegion.op(boundsRegion, Region.Op.INTERSECT);
        progressPaint.setColor(baseColor);
        if (canvas != null) {
            canvas.drawPath(fillRegion.getBoundaryPath(), progressPaint);
        }
        // In highlighted mode the part above the middle of the track gets the highlight color
        if (highlighted && getFraction() > 0.5f) {
            float progress50Bottom = trackHeight * 0.5f + verticalInset;
            bounds.set(trackLeft, progressCurrentTop, trackRight, progress50Bottom);
            clipRegion.set((int) (trackLeft), (int) (progressCurrentTop), (int) (trackRight), (int) (progress50Bottom));
            fillRegion.setPath(trackPath, clipRegion);
            boundsPath.reset();
            boundsPath.moveTo(bounds.left, bounds.top);
            boundsPath.lineTo(bounds.right, bounds.top);
            boundsPath.lineTo(bounds.right, bounds.bottom);
            boundsPath.lineTo(bounds.left, bounds.bottom);
            boundsPath.close();
            boundsRegion.setPath(boundsPath, clipRegion);
            fillRegion.op(boundsRegion, Region.Op.INTERSECT);
            progressPaint.setColor(highlightColor);
            if (canvas != null) {
                canvas.drawPath(fillRegion.getBoundaryPath(), progressPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Divides by 200 when highlighted and by 100 otherwise, so progress 150 gives 0.75 in
     * highlighted mode and 1.5 in normal mode.
     */
    private float getFraction() {
        return progress / (highlighted ? 200f : 100f);
    }

    /**
     * Does not invalidate; the new mode appears on the next redraw, such as the one setProgress
     * triggers.
     */
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setProgress(int value) {
        progress = value;
        invalidate();
    }
}

/*
 * Frame layout that adjusts its measured size toward a target width/height ratio according to an
 * integer resize mode. onMeasure first measures normally and leaves the size alone when no ratio
 * is set or the result is within 1% of it. Otherwise it computes exact dimensions from the mode
 * and measures again. The remembered size in viewWidth/viewHeight drives the fixed-factor modes
 * and is refreshed by cycleResizeMode. Each measure with a ratio set hands the ratios to a
 * RatioUpdater, which posts itself to the view's queue.
 */
package exo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.torrovo.mobile.R;
import tv.evrodor.StyleableHolder;

/**
 * A {@link FrameLayout} that resizes itself to match a specified aspect ratio.
 */
public final class AspectRatioLayout extends FrameLayout {

    public interface RatioHolder {
    }

    private final RatioUpdater updater;

    private float aspectRatio;
    /**
     * Starts at 0, the default branch in onMeasure, unless the XML attribute at index 0 of the
     * styleable set gives another value.
     */
    private int resizeMode = 0;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a =
                    context.getTheme().obtainStyledAttributes(attrs, StyleableHolder.DatePickerAttributes.styleable, 0, 0);
            try {
                resizeMode = a.getInt(0, 0);
            } finally {
                a.recycle();
            }
        }

        this.updater = new RatioUpdater();
    }

    /**
     * Set the aspect ratio that this {@link AspectRatioLayout} should satisfy.
     *
     * @param widthHeightRatio The width to height ratio.
     */
    public final void setAspectRatio(float widthHeightRatio) {
        // Layout is requested only on an actual change, and a ratio of 0 or less disables resizing
        // in onMeasure.
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public final void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    // screen size
    private int viewWidth, viewHeight;

    public final String cycleResizeMode() {
        // Steps 0 through 7 and wraps back to 0, so R.array.ratio needs at least eight entries;
        // the context must be an Activity or the cast throws.
        if (resizeMode >= 7) {
            resizeMode = 0;
        } else {
            resizeMode++;
        }

        Point point = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(point);

        // Resets the remembered size to the full display, undoing any width a fixed-factor mode
        // shrank earlier.
        viewWidth = point.x;
        viewHeight = point.y;

        requestLayout();

        return getContext().getResources().getStringArray(R.array.ratio)[resizeMode];
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Positive when the target is wider than the measured box; a target of 16/9 (about 1.778)
        // in a 1000×1000 box gives 1.778 / 1.0 - 1 = 0.778.
        float aspectDifference = aspectRatio / viewAspectRatio - 1;

        if (Math.abs(aspectDifference) <= 0.01f) {
            // We're within the allowed tolerance.
            updater.update(aspectRatio, viewAspectRatio, false);
            return;
        }

        // Seeds the remembered size from this measurement when cycleResizeMode has not set it.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = width;
            viewHeight = height;
        }

        switch (resizeMode) {
            case 1:
                if (aspectDifference > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            case 2:
                height = (int) (width / aspectRatio);
                break;
            case 3:
                width = (int) (height * aspectRatio);
                break;


            case 4:
                // These modes ignore aspectRatio. Width starts from the remembered value and
                // shrinks by 1% per pass until width times the fixed factor fits the remembered
                // height, and the shrunken width is written back for later measures. For 1920×1080
                // with 0.625, height 1200 is too tall, so width drops to 1900 and keeps falling
                // until height is at most 1080.
                while (true) {
                    width = viewWidth;
                    height = (int) (width * 0.625f);
                    if (height > viewHeight) {
                        width -= 0.01 * width;
                        viewWidth = width;
                        continue;
                    }
                    break;
                }
                break;
            case 5:
                while (true) {
                    width = viewWidth;
                    height = (int) (width * 0.5625f);
                    if (height > viewHeight) {
                        width -= 0.01 * width;
                        viewWidth = width;
                        continue;
                    }
                    break;
                }
                break;
            case 7:
                while (true) {
                    width = viewWidth;
                    height = (int) (width * 0.75f);
                    if (height > viewHeight) {
                        width -= 0.01 * width;
                        viewWidth = width;
                        continue;
                    }
                    break;
                }
                break;
            case 8:
                while (true) {
                    width = viewWidth;
                    height = (int) (width * 0.64285713f);
                    if (height > viewHeight) {
                        width -= 0.01 * width;
                        viewWidth = width;
                        continue;
                    }
                    break;
                }
                break;
            default:
                // In the example above (difference 0.778), height becomes (int)(1000 / 1.778) =
                // 562 while width stays 1000.
                if (aspectDifference > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }

        // Reached only after a resize, so the mismatch flag is true, unlike the early return
        // above.
        updater.update(aspectRatio, viewAspectRatio, true);

        // Measures again with EXACTLY specs so the children are laid out within the computed box.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    // No listener is ever attached, so this always yields null.
    static RatioHolder getListener(AspectRatioLayout layout) {
        return null;
    }

    /**
     * Used on measure
     */
    final class RatioUpdater implements Runnable {

        private AspectRatioLayout owner = AspectRatioLayout.this;

        private float targetRatio;
        private float currentRatio;
        private boolean aspectRatioMismatch;

        private boolean posted;

        /**
         * Stores the latest values but posts at most once until run executes, so several measures
         * before the next queue pass produce a single run with the newest values.
         */
        public final void update(float targetAspectRatio, float currAspectRatio,
                                 boolean aspectRatioMismatch) {
            this.targetRatio = targetAspectRatio;
            this.currentRatio = currAspectRatio;
            this.aspectRatioMismatch = aspectRatioMismatch;
            if (!this.posted) {
                this.posted = true;
                owner.post(this);
            }

        }

        @Override
        public final void run() {
            // Clearing the flag first lets the next update post again.
            this.posted = false;
            if (AspectRatioLayout.getListener(owner) == null) {
                return;
            }
            AspectRatioLayout.getListener(owner);
        }
    }
}

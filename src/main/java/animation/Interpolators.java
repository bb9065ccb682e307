/*
 * Holds shared time interpolators and linear interpolation helpers. The curve fields are created
 * once when the class loads and the same instances are handed to every caller, while the lerp
 * methods are pure arithmetic with no shared state.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class Interpolators {
    public static final TimeInterpolator accelerateCurve = new FastOutLinearInInterpolator();
    public static final TimeInterpolator decelerateCurve = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator overshootCurve = new FastOutSlowInInterpolator();

    /**
     * Fractions outside 0..1 are not clamped and extrapolate, so lerp(10, 20, 1.5) gives 10 + 1.5
     * * 10 = 25; callers who need bounds use clampedLerp.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + (fraction * (end - start));
    }

    /**
     * Maps value from [inStart, inEnd] onto [start, end] with clamping, so (0, 100, 10, 20, 15)
     * gives 50. When inEnd equals inStart, a guard returns before any division.
     */
    public static float clampedLerp(float start, float end, float inStart, float inEnd, float value) {
        if (value <= inStart) {
            return start;
        }
        if (value >= inEnd) {
            return end;
        }
        return lerp(start, end, (value - inStart) / (inEnd - inStart));
    }

    /**
     * The difference is scaled as a float and passed to Math.round, which rounds halves up, so
     * lerpInt(0, 5, 0.5) gives round(2.5) = 3.
     */
    public static int lerpInt(int start, int end, float fraction) {
        return start + Math.round(fraction * ((float) (end - start)));
    }
}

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
     * The result is not clamped: lerp(0, 10, 1.5) gives 15.
     */
    public static float lerp(float f, float f2, float f3) {
        return f + (f3 * (f2 - f));
    }

    /**
     * Maps f5 from [f3, f4] onto [f, f2] with clamping, so (0, 100, 10, 20, 15) gives 50. When f4
     * equals f3, a guard returns before any division.
     */
    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        if (f5 <= f3) {
            return f;
        }
        if (f5 >= f4) {
            return f2;
        }
        return lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    /**
     * The offset is rounded: lerpInt(0, 3, 0.5) gives 2.
     */
    public static int lerpInt(int start, int end, float fraction) {
        return start + Math.round(fraction * ((float) (end - start)));
    }
}

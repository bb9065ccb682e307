package res;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/** The motion curves the code names here: STANDARD is the standard ease (quick start, gentle end). */
public abstract class Interpolators {
    public static final TimeInterpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
}

/*
 * Reads an interpolator and three durations from the theme of the view's context through
 * ThemeReader, each with a default given here. Subclasses reach the view and the durations through
 * protected fields.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.res.ids2.AttrIds;

public abstract class AnimationConfig {
    private final TimeInterpolator interpolator;
    protected final View itemView;
    protected final int normalDuration;
    protected final int fastDuration;
    protected final int fastestDuration;

    public AnimationConfig(View itemView) {
        this.itemView = itemView;
        Context context = itemView.getContext();
        // The default curve has control points (0,0) and (0,1), so it starts at full speed and
        // eases into the end.
        this.interpolator = ThemeReader.getInterpolator(context, AttrIds.interpolator, PathInterpolatorCompat.create(0.0f, 0.0f, 0.0f, 1.0f));
        this.normalDuration = ThemeReader.getInt(context, AttrIds.normalDuration, 300);
        this.fastDuration = ThemeReader.getInt(context, AttrIds.fastDuration, 150);
        this.fastestDuration = ThemeReader.getInt(context, AttrIds.fastestDuration, 100);
    }
}

/*
 * Adds start and end offsets to the base timing. They are read once, at construction, as dimension
 * resources of the parent view, so they are already in pixels for the current display.
 */
package app.animation;

import android.content.res.Resources;
import android.view.View;

import app.res.ids2.DimenIds;

public class DualOffsetAnimator extends AnimationConfig {
    private final float startOffset;
    private final float endOffset;

    public DualOffsetAnimator(View parent) {
        super(parent);
        Resources res = parent.getResources();
        this.startOffset = res.getDimension(DimenIds.startOffset);
        this.endOffset = res.getDimension(DimenIds.endOffset);
    }
}

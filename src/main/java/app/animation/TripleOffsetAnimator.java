/*
 * Adds start, middle and end offsets to the base timing, all read in pixels from dimension
 * resources of the parent view. The start and end resource ids are separate from the two-offset
 * variant's.
 */
package app.animation;

import android.content.res.Resources;
import android.view.View;

import app.res.ids2.DimenIds;

public class TripleOffsetAnimator extends AnimationConfig {
    private final float startOffset;
    private final float middleOffset;
    private final float endOffset;

    public TripleOffsetAnimator(View parent) {
        super(parent);
        Resources res = parent.getResources();
        this.startOffset = res.getDimension(DimenIds.tripleStartOffset);
        this.middleOffset = res.getDimension(DimenIds.middleOffset);
        this.endOffset = res.getDimension(DimenIds.tripleEndOffset);
    }
}

/*
 * Fades the children of a horizontal carousel by their x position: after each completed layout and
 * each horizontal scroll, every laid-out child gets an alpha from bands whose edges come from
 * LayoutConstants. Children at or left of fadeStartEdge fade in linearly, those up to opaqueEdge
 * are fully opaque, those between opaqueEdge and transparentEdge fade out, and those at or past
 * transparentEdge are hidden. One extra width of layout space on each side keeps off-screen
 * children laid out, so they already carry an alpha when scrolled in.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.evrodor.kartinatv.ui.dimens.LayoutConstants;

public final class FadeableLayoutManager extends CarouselLayoutManager {

    private final float opaqueEdge;
    private final float transparentEdge;
    private final int fadeStartEdge;

    public FadeableLayoutManager(Context context) {
        super(context);
        LayoutConstants instance = LayoutConstants.INSTANCE;
        this.opaqueEdge = LayoutConstants.getOpaqueEdge();
        this.transparentEdge = LayoutConstants.getTransparentEdge();
        this.fadeStartEdge = LayoutConstants.getFadeStartEdge();
    }

    /**
     * Walks positions from getItemCount() down to 0 and skips null ones. Between opaqueEdge and
     * transparentEdge, alpha reaches 0 when the right edge hits transparentEdge. For example, with
     * edges 600 and 1000, x 700 and width 200, alpha is (1000-700-200)/400 = 0.25.
     */
    private final void updateChildrenAlpha() {
        int initialIndex = getItemCount();
        if (initialIndex >= 0) {
            int i = initialIndex;
            while (true) {
                View view = findViewByPosition(i);
                int i2 = i - 1;
                if (view != null) {
                    float x = view.getX();
                    int i3 = fadeStartEdge;
                    // The left band is tested first, so it wins where bands overlap. Example with
                    // fadeStartEdge 100: x 50 gives 1.5 - 50/100 = 1.0, x 0 gives 0.5, and x -50
                    // gives 0.0.
                    if (x <= ((float) i3)) {
                        view.setAlpha(1.5f - (((float) i3) - x) / ((float) i3));
                    } else if (x <= opaqueEdge) {
                        view.setAlpha(1.0f);
                    } else if (x >= transparentEdge) {
                        view.setAlpha(0.0f);
                    } else {
                        view.setAlpha(((transparentEdge - x) - ((float) view.getWidth()))
                                / (transparentEdge - opaqueEdge));
                    }


                }

                // The walk stops once position 0 has been checked.
                if (i2 < 0) {
                    return;
                }
                i = i2;
            }
        }
    }

    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateChildrenAlpha();
    }

    public int scrollHorizontallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(i, recycler, state);
        // Computed after delegating, so it reflects positions from after super.scrollHorizontallyBy runs.
        updateChildrenAlpha();
        return scrolled;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // Index 0 is the extra space at the start and index 1 at the end; each is the full width.
        extraLayoutSpace[0] = getWidth();
        extraLayoutSpace[1] = getWidth();
    }
}

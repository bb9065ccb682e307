/*
 * Fades browse rows as they scroll up past a fixed line. After each vertical scroll, rows near the
 * top get an alpha computed in pairs, a row with the one below it, from how far the row's top has
 * crossed fadeStartY. Rows at or below the line stay opaque, and a non-negative scroll distance
 * subtracts focusOffset, lowering the alpha further. The walk runs upward and each step writes
 * both rows of its pair, so a row's final alpha comes from the pair it forms with the row above it
 * whenever that row is included.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.evrodor.kartinatv.extension.ViewExtensionsKt;
import tv.evrodor.kartinatv.ui.dimens.LayoutConstants;

public final class LeanbackBrowseLayoutManager extends LeanbackLayoutManager {
    private final int lookAhead;

    private final float fadeStartY;
    private final float focusOffset;
    private final int rowHeight;

    public LeanbackBrowseLayoutManager(Context context, float f, int i) {
        super(context);
        // When bit 2 of i is set, the passed f is ignored and focusOffset is 0.
        if ((i & 2) != 0) {
            f = 0.0f;
        }
        this.focusOffset = f;

        // 210 dp of extra layout space on each side, used by calculateExtraLayoutSpace.
        this.rowHeight = ViewExtensionsKt.dpToPx(210);
        LayoutConstants instance = LayoutConstants.INSTANCE;
        this.fadeStartY = LayoutConstants.getFadeStartY();
        this.lookAhead = 1;
    }


    public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(i, recycler, state);
        // Children are visited from findLastVisibleItemPosition() down to lookAhead before findFirstVisibleItemPosition(), clamped at 0.
        // ExcludedFadeView and nested RecyclerView children keep their alpha.
        int max = Math.max(0, findFirstVisibleItemPosition() - this.lookAhead);
        int w1 = findLastVisibleItemPosition();
        if (max != -1 && w1 != -1) {
            if (max <= w1) {
                int i2 = w1;
                while (true) {
                    int i3 = i2 - 1;
                    View view = findViewByPosition(i2);
                    if (!(view == null || (view instanceof ExcludedFadeView) || (view instanceof RecyclerView))) {
                        float y = view.getY();
                        View nextView = findViewByPosition(i2 + 1);
                        // A row is faded only when the row after it is laid out, so the last
                        // visible row is skipped if nothing is laid out below it.
                        if (nextView != null) {
                            float f;
                            if (y >= this.fadeStartY) {
                                f = 1.0f;
                            } else {
                                // The alpha stays below 1 here because y is above fadeStartY.
                                // Example: fadeStartY 300, y 200 and two 100 px rows give
                                // (200-300+200)/200 = 0.5; with focusOffset 0.2 and i >= 0 it
                                // drops to 0.3, and anything below 0 becomes 0.
                                float f2 = ((y - this.fadeStartY) + ((float) view.getHeight() + ((float) nextView.getHeight()))) / (((float) view.getHeight()) + nextView.getHeight());
                                if (i >= 0) {
                                    f2 -= this.focusOffset;
                                }
                                f = Math.max(0.0f, f2);
                            }
                            view.setAlpha(f);
                            nextView.setAlpha(f);
                        }
                    }
                    if (i2 == max) {
                        break;
                    }
                    i2 = i3;
                }
            }
        }
        return scrolled;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // rowHeight of extra space before and after keeps neighbouring rows laid out, so they
        // already carry an alpha when scrolled in.
        extraLayoutSpace[0] = this.rowHeight;
        extraLayoutSpace[1] = this.rowHeight;
    }
}

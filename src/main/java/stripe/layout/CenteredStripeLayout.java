/*
 * Scrolling strategy for a stripe list. It brings the selected item to the centre of the viewport,
 * or in reversed mode snaps the offset to item boundaries. selectPosition computes the distance to
 * the target and subtracts the snap offset where the item should rest. scrollToOffset then either
 * jumps with scrollToPositionWithOffset when the target is far or off screen, or scrolls by that
 * distance.
 */
package stripe.layout;

import com.selnolix.recyclerwidgetslib.stripe.ScrollingStrategy;

public class CenteredStripeLayout extends ScrollingStrategy {
    /**
     * Fixed at construction; it changes both the snap offset and the jump offset.
     */
    private boolean reversed;

    public CenteredStripeLayout(boolean reversed) {
        this.reversed = reversed;
    }

    private int getEdgeOffset() {
        getAdapter();
        throw null;
    }

    // In reversed mode the offset is moved to the nearest item boundary before the target.
    private int computeSnapOffset(int position, int center, int halfSize) {
        // Without reversal, the item rests at the centre minus half its size. For example, centre
        // 500 and half 100 give 400.
        int offset = center - halfSize;
        if (!reversed) {
            return offset;
        }
        int accumulated = 0;
        // Walks back from the item before the target, summing item sizes. The first boundary past
        // offset is kept if it lies within half that item beyond offset, otherwise the boundary
        // before it. With all sizes 100 and offset 250, it reaches 300 ≤ 300 and returns 300.
        // Offset 240 returns 200. If no boundary passes offset, offset itself is returned.
        for (int index = position - 1; index > 0; index--) {
            int itemSize = getItemSize(index);
            int previousSize = index > 0 ? getItemSize(index - 1) : itemSize;
            accumulated += itemSize;
            int previousIndex = index - 1;
            if (previousIndex < 0) {
                return offset;
            }
            int candidate = accumulated + previousSize;
            if (candidate > offset) {
                return candidate <= (previousSize / 2) + offset ? candidate : accumulated;
            }
        }
        return offset;
    }

    /**
     * Half the viewport along the scroll axis after padding: direction 0 uses width with start and
     * end padding, otherwise height with top and bottom. For example, width 1000 with padding 40
     * and 60 gives 450.
     */
    private int getCenterOffset(){
        int width;
        int paddingStart;
        if (getRecyclerView().getDirection() == 0) {
            width = getRecyclerView().getWidth();
            paddingStart = getRecyclerView().getPaddingStart();
            width -= paddingStart;
            paddingStart  = getRecyclerView().getPaddingEnd();
        } else {
            width = getRecyclerView().getHeight();
            paddingStart = getRecyclerView().getPaddingTop();
            width -= paddingStart;
            paddingStart = getRecyclerView().getPaddingBottom();
        }
        return (width - paddingStart) / 2;
    }

    private void scrollToOffset(int selectedIndex, int position, int offset, boolean smooth) {
        // A jump replaces scrolling when the target is more than 10 positions from the selection,
        // or more than 10 outside the visible range. For example, selected 3 and target 20 jumps.
        final int smoothScrollDelta = 10;
        final int firstVisible = getLayoutManager().findFirstVisibleItemPosition() - smoothScrollDelta;
        final int lastVisible = getLayoutManager().findLastVisibleItemPosition() + smoothScrollDelta;

        if (Math.abs(position - selectedIndex) > smoothScrollDelta || position < firstVisible || position > lastVisible) {
            final int itemSize = getItemSize(position);
            final int centerOffset = getCenterOffset();
            // The jump offset centres the item: centre 450 and item 100 give 350. Reversed mode
            // aligns to offset 0 instead.
            int scrollOffset = centerOffset - (itemSize / 2);
            if (reversed) {
                scrollOffset = 0;
            }
            int shift = 0;
            if (reversed && position > getEdgeOffset()) {
                shift = position - getEdgeOffset();
            }
            getLayoutManager().scrollToPositionWithOffset(position - shift, scrollOffset);
            return;
        }
        // Nearby targets scroll by the precomputed distance, animated when smooth is true.
        scrollByOffset(offset, smooth);
    }

    private boolean canSnapTo(int selectedIndex, int position) {
        getAdapter();
        throw null;
    }

    @Override
    public void selectPosition(int position, boolean smooth) {
        final int selectedIndex = getRecyclerView().getSelectedIndex();
        if (canSnapTo(selectedIndex, position)) {
            final int offset = computeScrollOffset(position);
            final int itemSize = getItemSize(position);
            // Distance is the offset to the item minus its resting offset, which computeSnapOffset
            // gets from the centre and half the item size.
            scrollToOffset(selectedIndex, position, offset - computeSnapOffset(position, getCenterOffset(), itemSize / 2), smooth);
        }
    }

}

/*
 * Computes how far to scroll a stripe so the selected item sits near the middle of the viewport.
 * It returns the result as a delta from the current scroll offset. It first finds the item at the
 * centred start position. It then moves that start earlier while the end of the stripe would leave
 * space, and later while the selected item's end would run past the viewport.
 */
package app.stripe.scroll;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

/**
 * CenterScroller
 * Scrolls stripe so that the item by id is positioned in the middle/center of the stripe
 * If it can't do so it tries to put item as close to center as possible
 */
public final class CenterScroller extends ScrollStrategy {
    public static final CenterScroller INSTANCE = new CenterScroller();
    private CenterScroller() {}

    @Override
    public int scrollPositionFor(StripeView stripeView, String selectedId) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(selectedId, "selectedId");

        StripeAdapter adapter = stripeView.getAdapter();
        StripeItem item = adapter.getItemById(selectedId);
        // An id with no item gives 0, meaning no scroll.
        if (item == null) return 0;
        int index = adapter.indexOfId(selectedId);
        int offset = stripeView.getItemOffset(index);
        int size = stripeView.getItemLength(item, false, false);
        int innerLength = stripeView.getViewportEnd();
        // Example: item offset 600, viewport 1000, item length 200 give a start position of 600 -
        // 400 = 200; items near the beginning clamp to 0.
        int startIndex = stripeView.findStartIndex(Math.max(0, offset - (innerLength - size) / 2));
        int innerEndEdge = stripeView.getItemOffset(startIndex) + innerLength - 1;
        int endIndex = stripeView.findStartIndex(innerEndEdge);

        int endOffset = stripeView.getItemOffset(endIndex);
        int endSize = stripeView.getItemLengthAt(endIndex, true, false);
        int endEdge = endOffset + endSize;
        // Steps the start back, down to index 0, while the viewport is longer than the span from
        // the start item to the end item plus one more end-item length.
        while (innerLength > (endEdge - stripeView.getItemOffset(startIndex)) + endSize && startIndex != 0) {
            startIndex--;
        }

        int edge = stripeView.getItemEnd(index);
        // Then steps forward, up to the last index, while the selected item's end still lies past
        // the viewport.
        while (edge - stripeView.getItemOffset(startIndex) > innerLength && startIndex != adapter.getItemCount() - 1) {
            startIndex++;
        }
        // Subtracting the current scroll offset turns the target position into a relative scroll
        // amount.
        return Math.max(0, stripeView.getItemOffset(startIndex)) - stripeView.getScrollOffset();
    }
}

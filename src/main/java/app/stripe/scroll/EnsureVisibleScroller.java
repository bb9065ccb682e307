/*
 * Returns the smallest scroll delta that brings the selected item fully into the stripe. The delta
 * is negative when the item starts before the visible area and positive when its end passes the
 * inner size. It is 0 when the item already fits or the id is unknown.
 */
package app.stripe.scroll;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

/**
 * Scrolls by the smallest amount that keeps the whole item within the stripe.
 */
public final class EnsureVisibleScroller extends ScrollStrategy {

    public static final EnsureVisibleScroller INSTANCE = new EnsureVisibleScroller();
    private EnsureVisibleScroller() {}

    @Override
    public int scrollPositionFor(StripeView stripeView, String selectedId) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(selectedId, "selectedId");

        final StripeAdapter adapter = stripeView.getAdapter();
        final int index = adapter.indexOfId(selectedId);
        if (index < 0) return 0;

        final int scrollOffset = stripeView.getScrollOffset();
        // The cell start relative to the visible start; e.g. a cell at 300 with scroll offset 500
        // gives -200, a scroll back by 200.
        final int newOffset = ((Number) stripeView.getOffsets().getCellBounds(index).getFirst()).intValue() - scrollOffset;

        // The leading edge is checked first, so an item longer than the viewport is aligned by its
        // start.
        if (newOffset < 0) return newOffset;

        final StripeItem item = adapter.getItemById(selectedId);
        if (item == null) return 0;

        // Example: newOffset 700, item size 400 and inner size 1000 give an openEdge of 1100, so
        // the method returns 100.
        final int openEdge = newOffset + stripeView.getOrientation().unpackPrimary(item.getSize(stripeView, false));
        final int innerEdge = stripeView.getOrientation().unpackPrimary(stripeView.getInnerSize());
        if (openEdge > innerEdge) {
            return openEdge - innerEdge;
        }

        return 0;
    }
}

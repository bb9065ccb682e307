/*
 * Scrolls so that the item found at the selected item's offset starts the viewport, shifted by a
 * fixed offset passed to the constructor. Subclasses supply only that offset.
 */
package app.stripe.scroll;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;

/**
 * This strategy is used to set additional offset for the scrolling position
 */
public abstract class OffsetScroller extends ScrollStrategy {
    private final int offset;
    public OffsetScroller(int offset) {
        super();
        this.offset = offset;
    }

    @Override
    public int scrollPositionFor(StripeView stripeView, String selectedId) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(selectedId, "selectedId");

        StripeAdapter adapter = stripeView.getAdapter();
        if (adapter.getItemById(selectedId) == null) return 0;

        // The index is clamped to 0 even though the item lookup above succeeded.
        final int index = Math.max(adapter.indexOfId(selectedId), 0);
        final int itemOffset = Math.max(0, stripeView.getItemOffset(index));
        final int startIndex = stripeView.findStartIndex(itemOffset);

        // A positive offset scrolls that much less and leaves space before the item; e.g. item at
        // 800, scroll 300 and offset 50 give 450.
        return Math.max(0, stripeView.getItemOffset(startIndex)) - stripeView.getScrollOffset() - offset;
    }
}

/*
 * Computes a scroll delta that puts the item alignOffset positions before the selected one at the
 * viewport start. It adjusts that start so the stripe end leaves no gap and the selected item's
 * end stays visible. It then pulls the position back by extraPadding when the padding rules allow
 * it.
 */
package app.stripe.scroll;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;

/**
 * It shifts the view position by alignOffset and adds extra padding according to its settings.
 */
public final class PaddedScroller extends ScrollStrategy {
    private final int alignOffset;
    private final int extraPadding;
    /**
     * When false, extraPadding is used only once the start index has moved past 0.
     */
    private final boolean applyPadding;

    /** With no extra padding, applied to every item. */
    public PaddedScroller(int alignOffset) {
        this(alignOffset, 0, true);
    }

    public PaddedScroller(int alignOffset, int extraPadding, boolean applyPadding) {
        super();
        this.alignOffset = alignOffset;
        this.extraPadding = extraPadding;
        this.applyPadding = applyPadding;
    }

    @Override
    public int scrollPositionFor(StripeView stripeView, String selectedId) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(selectedId, "selectedId");

        StripeAdapter adapter = stripeView.getAdapter();
        if (adapter.getItemById(selectedId) == null) return 0;

        int index = adapter.indexOfId(selectedId);
        // Example: index 5 with alignOffset 2 uses item 3's offset; index 1 clamps to item 0.
        int offset = stripeView.getItemOffset(Math.max(index - alignOffset, 0));
        int innerLength = stripeView.getViewportEnd();
        int startIndex = stripeView.findStartIndex(Math.max(0, offset));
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
        while (true) {
            // Moves forward only while the selected item's end overflows and the current start
            // item fits in the viewport, so a start item longer than the viewport halts the shift;
            // it also stops at the last index.
            if (edge - stripeView.getItemOffset(startIndex) > innerLength && innerLength >= stripeView.getItemLengthAt(startIndex, false, false) && startIndex != adapter.getItemCount() - 1) {
                startIndex++;
            } else {
                // Padding is never used when the selected item is last; e.g. extraPadding 24 with
                // applyPadding false gives 0 at start index 0 and 24 at start index 3.
                int padding = (index < adapter.getItemCount() - 1 && (applyPadding || startIndex > 0) ? extraPadding : 0);
                return Math.max(0, stripeView.getItemOffset(startIndex)) - padding - stripeView.getScrollOffset();
            }
        }
    }

    // Default-arguments constructor: mask bits 2 and 4 select the defaults for extraPadding and applyPadding
    public PaddedScroller(int alignOffset, int extraPadding, boolean applyPadding, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 takes both defaults and matches PaddedScroller(alignOffset); the marker
        // argument is ignored.
        this(alignOffset, (mask & 2) != 0 ? 0 : extraPadding, (mask & 4) != 0 ? true : applyPadding);
    }
}

/*
 * Serves as the base for stripe scroll strategies. Subclasses return the scroll delta for a
 * selected id, and layoutItems positions the view holders from the item at the current scroller
 * offset onward. Each holder is made interactive and placed along the main axis at padding plus
 * its size animator value minus the scroll offset. On the cross axis it is placed at its state
 * animator value. Layout stops at the end of a row that reaches the outer length.
 */
package app.stripe.scroll;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.FocusDirection;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItemController;
import com.selnolix.views.stripe.StripeView;

import app.ext.ViewKt;

import paging.stripe.ModuloUtils;

/**
 * Abstract class which controls scroll position via scrollPositionFor method
 */
public abstract class ScrollStrategy {
    /**
     * The implementations in this package return a delta from getScrollOffset(), with 0 when the
     * id has no item.
     */
    public abstract int scrollPositionFor(StripeView stripeView, String selectedId);

    public void layoutItems(StripeView stripeView, boolean force) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        final StripeAdapter adapter = stripeView.getAdapter();
        final FocusDirection fd = stripeView.getOrientation();
        // The orientation's index is passed to isEndOfRow as the number of items per row.
        final int numRows = fd.getIndex();
        // Starts at the item under the current scroll offset, so items before it are not laid out;
        // force is handed to obtainViewHolder.
        for (int i = stripeView.indexOfOffset(stripeView.getScroller().getOffset()), size = adapter.getItemCount(); i < size; i++) {
            final StripeItemController vh = stripeView.obtainViewHolder(i, force);
            vh.setInteractive(true);

            // An orientation other than these two leaves the view where it is, though it is still
            // made interactive.
            if (fd instanceof FocusDirection.HorizontalDirection) {
                ViewKt.moveTo(vh.getView(),
                        stripeView.getPaddingLeft() + vh.getSizeAnimator().getValue() - stripeView.getScroller().getOffset(),
                        stripeView.getPaddingTop() + vh.getStateAnimator().getValue()
                );
            } else if (fd instanceof FocusDirection.VerticalDirection) {
                ViewKt.moveTo(vh.getView(),
                        stripeView.getPaddingLeft() + vh.getStateAnimator().getValue(),
                        stripeView.getPaddingTop() + vh.getSizeAnimator().getValue() - stripeView.getScroller().getOffset()
                );
            }

            // Stop creating views once a row ends at or beyond the outer length
            final int index = i;
            // The check runs only at row ends, so a row is always finished; if no row reaches the
            // outer length, every remaining item is laid out.
            if (ModuloUtils.isEndOfRow(index, numRows) && fd.getEndEdge(vh.getView()) >= stripeView.getOuterLength()) {
                break;
            }
        }
    }
}

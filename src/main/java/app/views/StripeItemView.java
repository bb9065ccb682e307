/*
 * Base dialog that shows stripe items in a StripeView above an optional message line, and sizes
 * itself along the stripe's orientation to fit those items. The constructor connects the adapter,
 * orientation and scroll strategy to the stripe view found in the root view. During measurement,
 * measureContentSize caps the primary-axis size at getTotalLength, which sums computeItemLength
 * over the adapter's items. setItems swaps the adapter content, so later measurement sees the new
 * lengths.
 */
package app.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.attrs.LayoutIds;
import attrs.StyleIds;
import app.attrs.ViewIds;
import app.common.OptionalSize;
import app.dialog5.BaseDialog;
import app.ext.ViewKt;
import app.stripe.scroll.EnsureVisibleScroller;

import com.selnolix.views.stripe.FocusDirection;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class StripeItemView extends BaseDialog {
    private StripeAdapter adapter = new StripeAdapter();
    private FocusDirection orientation = FocusDirection.VerticalDirection.Companion.getDefault();
    private EnsureVisibleScroller scrollStrategy = EnsureVisibleScroller.INSTANCE;

    private final StripeView stripeView;

    /**
     * Field initializers run right after the BaseDialog constructor returns, so the root view must
     * be available by then; a missing message view is tolerated in setMessage.
     */
    private final TextView messageView = (TextView)getRootView().findViewById(ViewIds.message);

    public StripeItemView(Context context) {
        this(context, StyleIds.stripe_dialog);
    }

    public StripeItemView(Context context, int themeId) {
        super(context, themeId);

        StripeView stripe = (StripeView)getRootView().findViewById(ViewIds.stripe);
        this.stripeView = stripe;
        stripe.setAdapter(this.adapter);
        stripe.setOrientation(this.orientation);
        stripe.setScrollStrategy(this.scrollStrategy);
    }

    @Override
    protected int getLayoutResource() {
        return LayoutIds.stripe_dialog;
    }

    @Override
    protected OptionalSize measureContentSize(int widthMeasureSpec, int heightMeasureSpec) {
        OptionalSize result;
        // On the primary axis, width when horizontal and height when vertical, the spec becomes
        // EXACTLY min(total length, available size), and the other spec passes through unchanged.
        // E.g. items totalling 600 in a height spec of 800 give exactly 600; with 400 available
        // they give 400.
        if (this.orientation instanceof FocusDirection.HorizontalDirection) {
            int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            result = new OptionalSize(View.MeasureSpec.makeMeasureSpec(Math.min(getTotalLength(), maxWidth), View.MeasureSpec.EXACTLY), heightMeasureSpec);
        } else if (this.orientation instanceof FocusDirection.VerticalDirection) {
            int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            result = new OptionalSize(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.min(getTotalLength(), maxHeight), View.MeasureSpec.EXACTLY));
        } else {
            // Any orientation other than these two kinds is rejected with an exception.
            throw new NoWhenBranchMatchedException();
        }

        return result;
    }

    @Override
    public void setMessage(CharSequence message) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(message);
        }

        TextView textView2 = this.messageView;
        if (textView2 != null) {
            // The line is shown only for non-empty text; null or empty text sets it to gone.
            ViewKt.setVisibleOrGone(textView2, !(message == null || message.length() == 0));
        }
    }

    /**
     * An empty adapter gives 0. Otherwise every item but the last also adds its cached size, since
     * fill is true for every index before the last; with three items, items 0 and 1 include it and
     * item 2 does not.
     */
    public final int getTotalLength() {
        if (this.adapter.getItemCount() <= 0) {
            return 0;
        }

        int length = 0;
        int itemCount = this.adapter.getItemCount() - 1;
        if (itemCount >= 0) {
            int i = 0;
            while (true) {
                length += computeItemLength(this.adapter.getItem(i), i != itemCount, false);
                if (i == itemCount) {
                    break;
                }

                i++;
            }
        }

        return length;
    }

    public final int computeItemLength(StripeItem item, boolean fill, boolean stretchSpace) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Takes the primary-axis part of the item's packed size, as the current orientation
        // unpacks it, measured against this stripe view.
        int length = this.orientation.unpackPrimary(item.getSize(this.stripeView, stretchSpace));
        if (fill) {
            length += item.getCachedSize();
        }

        return length;
    }

    public final void setItems(Collection list, boolean preventFocus) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The whole content is replaced; preventFocus is passed through, and the second argument
        // is always false.
        this.adapter.replaceItems(list, false, preventFocus);
    }

    public final void scrollToPosition(int position) {
        // Selects the item at the given position with fixed flags and Action.Unknown.
        this.stripeView.selectItem(position, false, true, StripeView.Action.Unknown);
    }
}

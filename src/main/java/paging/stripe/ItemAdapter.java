/*
 * Describes one kind of stripe item: subclasses supply view holders and a span, and the base class
 * reports sizes and measures items. Every instance takes a distinct id from a counter shared by
 * all adapters. measureItem returns width and height packed into one int through IntPacking. It
 * uses the item's factory sizes when both are positive; otherwise it measures with a holder
 * borrowed from the view's recycler and hands that holder back afterwards.
 */
package paging.stripe;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;
import com.selnolix.views.stripe.StripeView;

import android.view.ViewGroup;

import app.ext.DimensionKt;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "NonAtomicOperationOnVolatileField", "MapGetReplaceableByGetOrDefault", "StaticPseudoFunctionalStyleMethod"})
public abstract class ItemAdapter {

    public static final Companion Companion = new Companion(null);
    private int fixedHeight;
    private int fixedWidth;
    // Shared by every instance; incrementAndGet makes the first id 1 and keeps ids distinct across
    // threads.
    private static final AtomicInteger idCounter = new AtomicInteger();
    private final int itemId = idCounter.incrementAndGet();
    private final int defaultSpacing;

    {
        // Computed once per instance as 12 dp in pixels, so it follows the display density at
        // construction time.
        defaultSpacing = DimensionKt.dpToPxSize(12);
    }

    public abstract StripeItemController newViewHolder(ViewGroup viewGroup);

    public final StripeItemController createHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return this.newViewHolder(viewGroup);
    }

    public final int getItemId() {
        return this.itemId;
    }

    public int getFixedWidth() {
        return this.fixedWidth;
    }

    public int getFixedHeight() {
        return this.fixedHeight;
    }

    public abstract int getSpan();

    public int getSpanWidth() {
        return this.getSpan();
    }

    // fixedHeight has no setter here and stays 0, so the height is 0 unless a subclass overrides
    // this or getFixedHeight.
    public int getSpanHeight() {
        return this.getFixedHeight();
    }

    /** The item's width: its span along the stripe. */
    public int getWidth() {
        return this.getSpanWidth();
    }

    /** The item's height across the stripe. */
    public int getHeight() {
        return this.getSpanHeight();
    }

    public int getSpacing() {
        return this.defaultSpacing;
    }

    // Returns both sizes packed into one int; binds a recycled holder to measure when the item has no fixed size.
    public final int measureItem(StripeItem stripeItem, StripeView stripeView) {
        Intrinsics.checkNotNullParameter(stripeItem, "item");
        Intrinsics.checkNotNullParameter(stripeView, "view");
        // A zero or negative value in either dimension forces a real measurement; for example,
        // width 100 and height 40 pack to 100 << 16 | 40 = 6553640.
        if (stripeItem.getFactory().getWidth() > 0 && stripeItem.getFactory().getHeight() > 0) {
            return IntPacking.pack(stripeItem.getFactory().getWidth(), stripeItem.getFactory().getHeight());
        }
        final StripeItemController holder = stripeView.getRecycler().obtain(stripeView, stripeItem, false);
        // Binding is wrapped as a callback so the holder's measureItem decides when to bind the
        // item during measuring.
        final class BindItemAction extends Lambda implements Function0 {
            BindItemAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                holder.bindItem(stripeItem);
                return Unit.INSTANCE;
            }
        }
        // The finally block hands the holder back to the recycler even when measuring throws.
        try {
            return holder.measureItem(true, new BindItemAction());
        }
        finally {
            stripeView.getRecycler().recycle(stripeView, holder);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}

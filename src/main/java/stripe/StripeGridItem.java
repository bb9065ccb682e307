/*
 * Defines a grid-style stripe group keyed by gridId, with an optional title, that hands
 * StripeGroup its adapters, scroll strategy and sizes. The main constructor derives one size from
 * noSpacing and the adapters through stripeHeightOf. The masked constructor fills in defaults for
 * each argument whose bit is set, then delegates to the main constructor.
 */
package stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeAdapter;

import paging.stripe.ItemAdapter;

import app.stripe.scroll.EnsureVisibleScroller;
import app.stripe.scroll.ScrollStrategy;

import app.stripe3.StripeGroup;

public abstract class StripeGridItem extends StripeGroup implements GridItem {
    private final String gridId;
    private final String title;

    public String getTitle() {
        return this.title;
    }

    @Override
    public String getId() {
        return this.gridId;
    }

    public StripeGridItem(String gridId, boolean hasTitle, boolean noSpacing, String stripeTitle, StripeAdapter adapter, ItemAdapter itemAdapter, ScrollStrategy scrollStrategy, ItemAdapter factory, int fixedHeight, long createdAt) {
        // stripeHeightOf runs inside the super call, before the null checks below, so with no item
        // adapter a null factory fails there first.
        super(gridId, null, null, null, adapter, itemAdapter, scrollStrategy, false, false, createdAt, factory, fixedHeight, stripeHeightOf(noSpacing, itemAdapter, factory), 142, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(gridId, "gridId");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(scrollStrategy, "scrollStrategy");
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.gridId = gridId;
        // The title is kept only when hasTitle is true, and otherwise it is null even if
        // stripeTitle is given.
        this.title = hasTitle ? stripeTitle : null;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public StripeGridItem(String gridId, boolean hasTitle, boolean noSpacing, String stripeTitle, StripeAdapter adapter, ItemAdapter itemAdapter, ScrollStrategy scrollStrategy, ItemAdapter factory, int fixedHeight, long createdAt, int mask, DefaultConstructorMarker marker) {
        // For fixedHeight, the default is the span of the item adapter when one is passed, and
        // otherwise the span of the factory in effect. For example, mask 416 (32, 128 and 256)
        // gives no item adapter and GridItemBase.Default as the factory, so fixedHeight is 0.
        this((mask & 1) != 0 ? "" : gridId, (mask & 2) != 0 ? false : hasTitle, (mask & 4) != 0 ? false : noSpacing, (mask & 8) != 0 ? null : stripeTitle, (mask & 16) != 0 ? StripeAdapter.EmptyStripeAdapter.EMPTY : adapter, (mask & 32) != 0 ? null : itemAdapter, (mask & 64) != 0 ? EnsureVisibleScroller.INSTANCE : scrollStrategy, (mask & 128) != 0 ? GridItemBase.Default.instance : factory, (mask & 256) != 0 ? ((mask & 32) == 0 && itemAdapter != null ? itemAdapter.getSpan() : ((mask & 128) != 0 ? GridItemBase.Default.instance : factory).getSpan()) : fixedHeight, (mask & 512) != 0 ? -1L : createdAt);
    }

    /**
     * With noSpacing, the item adapter's spacing is used, and otherwise its fixed width. With no
     * item adapter, both cases use the factory's fixed width, so the Default factory gives 40 dp
     * in pixels.
     */
    private static final int stripeHeightOf(boolean noSpacing, ItemAdapter itemAdapter, ItemAdapter factory) {
        if (noSpacing) {
            if (itemAdapter != null) {
                return itemAdapter.getSpacing();
            }
            return factory.getFixedWidth();
        } else if (itemAdapter != null) {
            return itemAdapter.getFixedWidth();
        } else {
            return factory.getFixedWidth();
        }
    }
}

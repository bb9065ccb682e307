/*
 * Makes a short list look endless. The list last passed to replaceItems becomes a pool, and copies
 * of the pool are appended whenever the shown list is short or binding nears its end. preload
 * hands the padded list to super.replaceItems directly, so the pool keeps only the caller's items.
 */
package paging.stripe;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "NonAtomicOperationOnVolatileField", "MapGetReplaceableByGetOrDefault", "StaticPseudoFunctionalStyleMethod"})
public final class PreloadAdapter
extends StripeAdapter
{
    public static final Companion Companion = new Companion(null);
    private static final int PRELOAD_SIZE = 40;
    private final ArrayList pool = new ArrayList();

    // Repeats copies of the pooled items until the list holds at least the given count.
    private void preload(int minCount) {
        ArrayList items = new ArrayList((Collection)this.getItems());
        // Whole copies of the pool are added, so the result can overshoot: a pool of 3 grows from
        // 3 to 42 for a minimum of 40.
        while (items.size() < minCount) {
            ArrayList source = this.pool;
            ArrayList copies = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
            for (StripeItem t : (Iterable<StripeItem>)source) {
                copies.add(t.copy());
            }
            items.addAll(copies);
        }
        super.replaceItems(items, true, false);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // A non-empty list under 40 items is padded to at least 40; an empty one is left alone.
        if (1 <= count && count < PRELOAD_SIZE) {
            this.preload(PRELOAD_SIZE);
        }
        return count;
    }

    @Override
    public void onBindViewHolder(int position, StripeItemController holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(position, holder);
        int count = super.getItemCount();
        // Binding within the last 20 positions appends at least 40 more; with 42 items, position
        // 23 onward triggers it.
        if (position > count - PRELOAD_SIZE / 2) {
            this.preload(count + PRELOAD_SIZE);
        }
    }

    @Override
    public void replaceItems(Collection collection, boolean flag, boolean secondFlag) {
        Intrinsics.checkNotNullParameter(collection, "list");
        // The pool is refilled before the parent sees it, so later preloads copy exactly this
        // list.
        this.pool.clear();
        this.pool.addAll((Collection)collection);
        super.replaceItems(this.pool, flag, secondFlag);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

}

/*
 * A single shared, stateless four-argument Kotlin lambda. invoke casts its arguments in the order
 * history, favorites, compound categories, adapter. Swapping two of the lists does not fail; it
 * only reorders the sections.
 */
package app.vod.browse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import paging.stripe.SortedPager;

// Joins history, favorites and compound categories into one list,
// sets it on the adapter and returns the adapter.
final class MergeListsFunction extends Lambda
        implements Function4 {
    public static final MergeListsFunction instance;

    MergeListsFunction() {
        super(4);
    }

    static {
        instance = new MergeListsFunction();
    }

    public final SortedPager mergeInto(
            List history, List favorites, List compoundCategories, SortedPager adapter) {
        Intrinsics.checkNotNullParameter(history, "history");
        Intrinsics.checkNotNullParameter(favorites, "favorites");
        Intrinsics.checkNotNullParameter(compoundCategories, "compoundCategories");
        Intrinsics.checkNotNullParameter(adapter, "adapter");

        // A fresh list is built on each call, so the inputs are not modified. For example, lists
        // of 2, 3 and 4 items give 9 items, with favorites at positions 2 to 4.
        List combined = new ArrayList();
        combined.addAll(history);
        combined.addAll(favorites);
        combined.addAll(compoundCategories);

        // The adapter is updated in place and returned, so the result is the same object as the
        // fourth argument.
        adapter.setItems(combined);
        return adapter;
    }

    @Override  // kotlin.jvm.functions.Function4
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return mergeInto((List) p1, (List) p2, (List) p3, (SortedPager) p4);
    }
}

/*
 * Turns a list of day-start times, such as the output of DayStartsList, into DateStripeItem
 * entries of the default stripe type, keeping the input order.
 */
package app.epg3;

import app.stripe.DateStripeItem;
import app.stripe.StripeItemType;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ToSpecList extends Lambda implements Function1 {
    public static final ToSpecList INSTANCE = new ToSpecList();

    ToSpecList() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return toSpecs((List) p1);
    }

    public final List toSpecs(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Capacity matches the input size. An empty input gives an empty list, and a null element
        // throws when unboxed.
        List specs = new ArrayList(CollectionsKt.collectionSizeOrDefault(it, 10));
        Iterator iterator = it.iterator();
        while (iterator.hasNext()) {
            specs.add(new DateStripeItem(StripeItemType.DefaultStripeItemType.instance, ((Number) iterator.next()).longValue()));
        }
        return specs;
    }
}

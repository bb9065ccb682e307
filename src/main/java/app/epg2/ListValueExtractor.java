/*
 * Takes the stripe list out of the pair emitted by stripeItemsObservable and drops the scroll
 * position, for the delayed focus update in onStripeFocus.
 */
package app.epg2;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ListValueExtractor extends Lambda implements Function1 {
    public static final ListValueExtractor INSTANCE = new ListValueExtractor();

    ListValueExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((Pair) value);
    }

    public final List invoke(Pair it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (List) it.getSecond();
    }
}

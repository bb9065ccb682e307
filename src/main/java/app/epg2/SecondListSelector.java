/*
 * Zip combiner for a timer tick and a stripe list. It ignores the tick and returns the list, so a
 * result appears only once the delay has passed and the list has arrived.
 */
package app.epg2;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SecondListSelector extends Lambda implements Function2 {
    public static final SecondListSelector INSTANCE = new SecondListSelector();

    SecondListSelector() {
        super(2);
    }

    @Override
    public Object invoke(Object tick, Object list) {
        return invoke((Long) tick, (List) list);
    }

    public final List invoke(Long tick, List list) {
        Intrinsics.checkNotNullParameter(tick, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(list, "t2");
        return list;
    }
}

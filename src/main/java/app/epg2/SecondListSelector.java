package app.epg2;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Joins the one-second Long with the stripe list and keeps only the list. The Long only holds back
 * the result.
 */
final class SecondListSelector extends Lambda implements Function2 {
    public static final SecondListSelector INSTANCE = new SecondListSelector();

    SecondListSelector() {
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invoke((Long) p1, (List) p2);
    }

    public final List invoke(Long t1, List t2) {
        Intrinsics.checkNotNullParameter(t1, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(t2, "t2");
        return t2;
    }
}

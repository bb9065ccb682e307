/*
 * Predicate for the fetched channel list: true for a non-empty list. An empty list empties the
 * Maybe, and its toSingle call then fails the load.
 */
package app.epg2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ChannelsNonEmptyCheck extends Lambda implements Function1 {
    public static final ChannelsNonEmptyCheck INSTANCE = new ChannelsNonEmptyCheck();

    ChannelsNonEmptyCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((List) value);
    }

    public final Boolean invoke(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isEmpty() ^ true;
    }
}

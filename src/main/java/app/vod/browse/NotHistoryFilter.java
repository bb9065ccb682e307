/*
 * Predicate over keys that rejects only the exact string "__history__" and passes every other key.
 * The comparison is case-sensitive, so "__History__" passes.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NotHistoryFilter extends Lambda implements Function1 {
    public static final NotHistoryFilter INSTANCE = new NotHistoryFilter();

    NotHistoryFilter() {
        super(1);
    }

    public final Boolean isNotHistory(String key) {
        Intrinsics.checkNotNullParameter(key, "it");
        return !Intrinsics.areEqual(key, "__history__");
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return isNotHistory((String) obj);
    }

}

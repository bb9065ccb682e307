/*
 * Predicate that passes only TargetEpgData with the seekable flag, meaning the asset has an id and
 * the position is non-negative. SeekController applies it to reload results before acting on a
 * target.
 */
package app.epg.timeshift;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SeekableTargetFilter extends Lambda implements Function1 {
    public static final SeekableTargetFilter INSTANCE = new SeekableTargetFilter();

    SeekableTargetFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return isSeekable((SeekController.TargetEpgData) obj);
    }

    public final Boolean isSeekable(SeekController.TargetEpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.getSeekable());
    }
}

/*
 * Combiner for loadEpgData's combineLatest that pairs the current EPG id with the reload flag,
 * which RetryStreamBuilder then destructures. A null flag fails when the Boolean is unboxed for
 * toIdFlagPair.
 */
package app.playback.epg2;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdFlagPairMapper extends Lambda implements Function2 {

    public static final IdFlagPairMapper INSTANCE = new IdFlagPairMapper();

    IdFlagPairMapper() {
        super(2);
    }

    public final Pair toIdFlagPair(String id, boolean flag) {
        Intrinsics.checkNotNullParameter(id, "id");
        return TuplesKt.to(id, flag);
    }

    @Override
    public Object invoke(Object id, Object flag) {
        return toIdFlagPair((String) id, (Boolean) flag);
    }
}

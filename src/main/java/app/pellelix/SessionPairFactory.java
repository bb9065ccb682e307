/*
 * Combines the latest stream id and PIN code into a Pair, with the stream id first, for the view
 * model's stream-open pipeline. Nulls are rejected. One shared instance is used, and the untyped
 * invoke casts both arguments to String.
 */
package app.pellelix;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SessionPairFactory extends Lambda implements Function2 {
    public static final SessionPairFactory instance = new SessionPairFactory();

    SessionPairFactory() {
        super(2);
    }

    public final Pair invoke(String streamId, String pinCode) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        return new Pair(streamId, pinCode);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object first, Object second) {
        return invoke((String) first, (String) second);
    }
}

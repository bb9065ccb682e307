/*
 * Combines a stream id and a pin code into a Pair for the presenter's combined stream
 * subscription. invoke casts both arguments to String, and a null in either one fails the non-null
 * check before any pair is built.
 */
package app.playback23;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

final class StreamPinPairFunction extends Lambda implements Function2 {
    public static final StreamPinPairFunction INSTANCE = new StreamPinPairFunction();

    StreamPinPairFunction() {
        super(2);
    }

    public final Pair createPair(String streamId, String pinCode) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        return new Pair(streamId, pinCode);
    }

    @Override
    public Object invoke(Object streamId, Object pinCode) {
        return createPair((String) streamId, (String) pinCode);
    }
}

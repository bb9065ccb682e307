/*
 * Turns a delay in milliseconds into an RxJava Maybe timer that emits once after that delay;
 * ChannelEpgController waits on it before fetching the live asset again.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.concurrent.TimeUnit;

final class DelayToTimerMapper extends Lambda implements Function1 {
    public static final DelayToTimerMapper INSTANCE = new DelayToTimerMapper();

    DelayToTimerMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return toTimer((Long) o);
    }

    public final MaybeSource toTimer(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Maybe.timer(it, TimeUnit.MILLISECONDS);
    }
}

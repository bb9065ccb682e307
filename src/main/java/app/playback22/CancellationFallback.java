package app.playback22;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.concurrent.CancellationException;

final class CancellationFallback extends Lambda implements Function1 {
    final boolean cancelFallback;

    CancellationFallback(boolean cancelFallback) {
        super(1);
        this.cancelFallback = cancelFallback;
    }

    @Override
    public Object invoke(Object error) {
        return toMaybeSource((Throwable) error);
    }

    public final MaybeSource toMaybeSource(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "th");
        // Only a CancellationException with cancelFallback set goes to Maybe.empty(). Every other
        // error, or any error with the flag false, goes to Maybe.error with the original throwable.
        return (!this.cancelFallback || !(error instanceof CancellationException)) ? Maybe.error(error) : Maybe.empty();
    }
}

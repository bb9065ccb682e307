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

    @Override // Ob.Function1
    public Object invoke(Object error) {
        return toCompletable((Throwable) error);
    }

    public final MaybeSource toCompletable(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "th");
        // Only a CancellationException with cancelFallback set goes to p(). Every other error, or
        // any error with the flag false, goes to q with the original throwable.
        return (!this.cancelFallback || !(th instanceof CancellationException)) ? Maybe.error(th) : Maybe.empty();
    }
}

/*
 * A function from Throwable to MaybeSource that lets cancellation end a Maybe with no value while
 * other failures stay errors.
 */
package app.dialog3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.concurrent.CancellationException;

/**
 * Maps a CancellationException to Maybe.empty(). Every other error is re-emitted unchanged through
 * Maybe.error.
 */
final class CancellationMapper extends Lambda implements Function1 {
    /**
     * Shared instance; the class holds no state.
     */
    public static final CancellationMapper instance = new CancellationMapper();

    CancellationMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object error) {
        return this.toMaybeSource((Throwable) error);
    }

    public final MaybeSource toMaybeSource(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "th");
        // instanceof also matches subclasses of CancellationException, which likewise become
        // empty.
        return th instanceof CancellationException ? Maybe.empty() : Maybe.error(th);
    }
}

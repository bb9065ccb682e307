/*
 * One-argument function used in onErrorResumeNext: it casts the failure to Throwable and forwards
 * it through the manager's static accessor to mapInitError, returning a Single of the replacement
 * InitState.
 */
package app.initialization;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorMapper extends Lambda implements Function1 {
    final InitializationManager manager;

    ErrorMapper(InitializationManager manager) {
        super(1);
        this.manager = manager;
    }

    @Override
    public Object invoke(Object o) {
        return toResult((Throwable) o);
    }

    public final SingleSource toResult(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return InitializationManager.mapInitErrorOf(manager, it);
    }
}

package app.initialization;

import functions.Function1;

import reactive.SingleSource;

import runtime.Intrinsics;
import runtime.Lambda;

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

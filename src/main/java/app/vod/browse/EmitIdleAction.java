/*
 * A Kotlin one-argument lambda bound to a VodHomeViewModel. emitState never reads the Disposable
 * it receives, so invoking it only has the effect of the Loading emission.
 */
package app.vod.browse;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Receives the subscription's Disposable and pushes the Loading state
// to the service subject.
final class EmitIdleAction extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    EmitIdleAction(VodHomeViewModel vm) {
        super(1);
        this.viewModel = vm;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        emitState((Disposable) p1);
        return Unit.INSTANCE;
    }

    public final void emitState(Disposable disposable) {
        VodHomeViewModel.ViewState loading = VodHomeViewModel.ViewState.Loading.INSTANCE;
        // This reaches the view model's state subject through the view model's static access$
        // accessor.
        VodHomeViewModel.access$getStateSubject$p(viewModel).onNext(loading);
    }
}

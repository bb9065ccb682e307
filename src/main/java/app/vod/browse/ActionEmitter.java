/*
 * Puts the view model's services state into Loading each time it is invoked with a Disposable,
 * such as a subscription that has just started. The Disposable itself is never read, and the call
 * returns Unit.
 */
package app.vod.browse;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

final class ActionEmitter extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    ActionEmitter(VodHomeViewModel vodHomeViewModel) {
        super(1);
        this.viewModel = vodHomeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        emitAction((Disposable) obj);
        return Unit.INSTANCE;
    }

    public final void emitAction(Disposable disposable) {
        VodHomeViewModel.access$getServicesStateSubject$p(this.viewModel).onNext(VodHomeViewModel.ServicesState.Loading.INSTANCE);
    }
}

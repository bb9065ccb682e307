/*
 * Runs when RetryStreamBuilder's load chain is subscribed and shows the presenter's loading
 * indicator. The Disposable it receives is ignored, and doFinally in the same chain hides the
 * indicator again.
 */
package app.playback.epg2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

final class EpgStartTrigger extends Lambda implements Function1 {

    final ObroBexPresenter presenter;

    EpgStartTrigger(ObroBexPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object disposable) {
        onStartTrigger((Disposable) disposable);
        return Unit.INSTANCE;
    }

    public final void onStartTrigger(Disposable disposable) {
        ObroBexPresenter.showLoadingFor(this.presenter);
    }
}

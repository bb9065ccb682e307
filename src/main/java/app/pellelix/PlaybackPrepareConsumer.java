/*
 * Runs when the view model's stream open is subscribed. It first clears the view state to null
 * synchronously, then starts the controls timer; the subscription handle it receives is not used.
 */
package app.pellelix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

final class PlaybackPrepareConsumer extends Lambda implements Function1 {
    final PelleLixViewModel viewModel;

    PlaybackPrepareConsumer(PelleLixViewModel pelleLixViewModel) {
        super(1);
        this.viewModel = pelleLixViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        accept((Disposable) value);
        return Unit.INSTANCE;
    }

    public final void accept(Disposable disposable) {
        PelleLixViewModel.onStateCleared(this.viewModel);
        PelleLixViewModel.onPlaybackReset(this.viewModel);
    }
}

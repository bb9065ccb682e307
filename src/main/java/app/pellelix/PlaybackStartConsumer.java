/*
 * Runs when a VOD asset fetch is subscribed and starts the view model's controls timer, ignoring
 * the subscription handle. Unlike the stream-open hook, it leaves the view state as it is.
 */
package app.pellelix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

final class PlaybackStartConsumer extends Lambda implements Function1 {
    final PelleLixViewModel viewModel;

    PlaybackStartConsumer(PelleLixViewModel pelleLixViewModel) {
        super(1);
        this.viewModel = pelleLixViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        accept((Disposable) value);
        return Unit.INSTANCE;
    }

    public final void accept(Disposable disposable) {
        PelleLixViewModel.onPlaybackReset(this.viewModel);
    }
}

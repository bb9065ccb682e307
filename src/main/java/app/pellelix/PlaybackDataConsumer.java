/*
 * Runs when a stream open succeeds in the view model's session pipeline. It ignores the loaded
 * data and asks the view model to apply the stored default settings if none are set yet.
 */
package app.pellelix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.playback.PlaybackData;

final class PlaybackDataConsumer extends Lambda implements Function1 {
    final PelleLixViewModel viewModel;

    PlaybackDataConsumer(PelleLixViewModel pelleLixViewModel) {
        super(1);
        this.viewModel = pelleLixViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        accept((PlaybackData) value);
        return Unit.INSTANCE;
    }

    public final void accept(PlaybackData playbackData) {
        PelleLixViewModel.onRequestAccess(this.viewModel);
    }
}

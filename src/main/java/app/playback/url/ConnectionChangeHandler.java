/*
 * Callback for the first true connectivity value. When disconnect is set, it calls onDisconnected,
 * which marks playback started, and then always calls onConnected, which subscribes events.
 */
package app.playback.url;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConnectionChangeHandler extends Lambda implements Function1 {
    final boolean disconnect;
    final PlaybackViewModel viewModel;

    ConnectionChangeHandler(boolean disconnect, PlaybackViewModel playbackViewModel) {
        super(1);
        this.disconnect = disconnect;
        this.viewModel = playbackViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        onChanged((Boolean) obj);
        return Unit.INSTANCE;
    }

    /**
     * The Boolean value is ignored. Only the flag fixed at construction decides whether the first
     * call runs.
     */
    public final void onChanged(Boolean bool) {
        if (this.disconnect) {
            PlaybackViewModel.onDisconnected(this.viewModel);
        }
        PlaybackViewModel.onConnected(this.viewModel);
    }
}

package app.pellelix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import cb.c_2;

/**
 * Runs when VodResolver's asset lookup is subscribed; it only restarts the controls timer.
 */
final class PlaybackStartConsumer extends Lambda implements Function1 {
    final PelleLixViewModel this$0;

    PlaybackStartConsumer(PelleLixViewModel pelleLixViewModel) {
        super(1);
        this.this$0 = pelleLixViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        accept((c_2) obj);
        return Unit.INSTANCE;
    }

    /**
     * The disposable is ignored; the call is made only for its effect.
     */
    public final void accept(c_2 disposable) {
        PelleLixViewModel.onPlaybackReset(this.this$0);
    }
}

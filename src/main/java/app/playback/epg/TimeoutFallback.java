/*
 * Turns a failure in live routing into a fallback fragment for the requested channel. A
 * TimeoutException gets the timeout fragment and any other throwable gets the error fragment. The
 * id comes from the arguments, so this works even when no channel was loaded.
 */
package app.playback.epg;

import com.torrovo.navigation.playback.PlaybackNavArgs;
import java.util.concurrent.TimeoutException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import observer.PlaybackControlFragment;

final class TimeoutFallback extends Lambda implements Function1 {

    final PlaybackNavArgs.Epg.Live live;

    TimeoutFallback(PlaybackNavArgs.Epg.Live live) {
        super(1);
        this.live = live;
    }

    public final PlaybackControlFragment fallbackRoute(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "th");

        ObroBexRouter router = ObroBexRouter.INSTANCE;

        String id = live.getChannelId();

        return (th instanceof TimeoutException) ? ObroBexRouter.timeoutRoute(router, id) : ObroBexRouter.errorRoute(router, id);
    }

    @Override
    public Object invoke(Object error) {
        return fallbackRoute((Throwable) error);
    }
}

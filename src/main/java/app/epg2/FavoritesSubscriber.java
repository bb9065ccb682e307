package app.epg2;

import Za.o_2;
import Za.p_2;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns channelListState into a stream that observes it only while subscribed. LiveData requires
 * observeForever to run on the main thread.
 */
public final class FavoritesSubscriber implements p_2 {
    final LiveData liveData;

    public FavoritesSubscriber(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void a(o_2 emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        FavoritesObserver observer = new FavoritesObserver(emitter);
        LiveData source = liveData;
        source.observeForever(observer);
        emitter.d(new FavoritesDisposable(source, observer));
    }
}

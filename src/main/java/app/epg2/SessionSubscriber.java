package app.epg2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns channelListState into a stream that observes it only while subscribed. LiveData requires
 * observeForever to run on the main thread.
 */
public final class SessionSubscriber implements ObservableOnSubscribe {
    final LiveData liveData;

    public SessionSubscriber(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        SessionObserver observer = new SessionObserver(emitter);
        LiveData source = liveData;
        source.observeForever(observer);
        emitter.setCancellable(new SessionDisposable(source, observer));
    }
}

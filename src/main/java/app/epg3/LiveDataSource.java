/*
 * Observable source over a LiveData that registers a LiveDataObserver per subscriber and pairs it
 * with a LiveDataCancel.
 */
package app.epg3;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

// Forwards non-null LiveData values to the emitter; the observer is removed on cancel.
public final class LiveDataSource implements ObservableOnSubscribe {
    final LiveData liveData;

    public LiveDataSource(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void a(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        LiveDataObserver observer = new LiveDataObserver(emitter);
        LiveData source = this.liveData;
        // Registering without a lifecycle owner keeps the observer until cancel runs, and LiveData
        // delivers its current value, if set, straight away.
        source.observeForever(observer);
        emitter.setCancellable(new LiveDataCancel(source, observer));
    }
}

/*
 * Adapts a LiveData into an Observable source; each subscriber gets its own LiveDataFlowObserver
 * and a matching LiveDataFlowCancel.
 */
package app.epg3;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

// Forwards non-null LiveData values to the emitter; the observer is removed on cancel.
public final class LiveDataFlow implements ObservableOnSubscribe {
    final LiveData liveData;

    public LiveDataFlow(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void a(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        LiveDataFlowObserver observer = new LiveDataFlowObserver(emitter);
        LiveData source = this.liveData;
        // observeForever has no lifecycle owner, so only the cancellable set below detaches the
        // observer; LiveData also requires this call on the main thread.
        source.observeForever(observer);
        emitter.setCancellable(new LiveDataFlowCancel(source, observer));
    }
}

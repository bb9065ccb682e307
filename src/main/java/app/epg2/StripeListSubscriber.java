/*
 * Bridges a LiveData into an RxJava Observable for the stripe items. Each subscription registers a
 * new StripeListObserver with observeForever and sets a StripeListCancellable that removes it on
 * disposal.
 */
package app.epg2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public final class StripeListSubscriber implements ObservableOnSubscribe {
    final LiveData liveData;

    public StripeListSubscriber(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        StripeListObserver observer = new StripeListObserver(emitter);
        LiveData source = liveData;
        // observeForever ignores lifecycles, so removal depends on the cancellable set on the next
        // line.
        source.observeForever(observer);
        emitter.setCancellable(new StripeListCancellable(source, observer));
    }
}

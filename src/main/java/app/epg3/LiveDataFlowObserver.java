/*
 * LiveData observer used by LiveDataFlow that forwards each value to an Rx emitter.
 */
package app.epg3;

import io.reactivex.ObservableEmitter;

import androidx.lifecycle.Observer;

public final class LiveDataFlowObserver implements Observer {
    final ObservableEmitter emitter;

    public LiveDataFlowObserver(ObservableEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override
    public final void b(Object t) {
        // RxJava 2 rejects null in onNext, so null values are skipped.
        if (t != null) {
            this.emitter.onNext(t);
        }
    }
}

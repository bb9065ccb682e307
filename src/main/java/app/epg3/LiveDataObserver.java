/*
 * LiveData observer used by LiveDataSource that passes each value on to an Rx emitter.
 */
package app.epg3;

import io.reactivex.ObservableEmitter;

import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {
    final ObservableEmitter emitter;

    public LiveDataObserver(ObservableEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override
    public final void b(Object t) {
        // Nulls are dropped because RxJava 2 onNext does not accept null.
        if (t != null) {
            this.emitter.onNext(t);
        }
    }
}

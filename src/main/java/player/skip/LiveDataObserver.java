/*
 * Forwards each non-null LiveData value to an Rx emitter, dropping nulls since RxJava 2 rejects
 * null items.
 */
package player.skip;

import io.reactivex.ObservableEmitter;

import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {

    @Override
    public void onChanged(Object t) {

        if(t != null ) {
            emitter.onNext(t);
        }

    }

    final ObservableEmitter emitter;

    public LiveDataObserver(ObservableEmitter emitter){
        this.emitter = emitter;
    }

}

/*
 * Turns a LiveData into an Observable source: each subscription registers its own LiveDataObserver
 * with observeForever and sets a LiveDataDisposable as cancellable, so disposal removes that
 * observer.
 */
package player.skip;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

public final class LiveDataEmitter implements ObservableOnSubscribe {

    @Override
    public void subscribe(ObservableEmitter emitter) {

          LiveDataObserver liveDataObserver = new LiveDataObserver(emitter);
          liveData.observeForever(liveDataObserver);

          emitter.setCancellable(new LiveDataDisposable(liveData, liveDataObserver));
      }

        final LiveData liveData;

        public LiveDataEmitter(LiveData liveData){
            this.liveData = liveData;
        }

 }

/*
 * Turns a Boolean LiveData into an RxJava source: subscribing registers one observer with
 * observeForever that passes each non-null value to the emitter. It also gives the emitter a
 * canceller holding that same observer, so disposing the subscription unregisters it.
 */
package app.pellelix

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.functions.Cancellable

// Emits the non-null values of a LiveData and stops observing it once the subscription is cancelled.
class LiveDataEmitter(val liveData: LiveData<Boolean>) :
    ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val observer = EmitterObserver(emitter)
        with(liveData) {
            observeForever(observer)
            // observeForever is not bound to any lifecycle, so this canceller is the only place
            // the observer is removed.
            emitter.setCancellable(SubscriptionCanceller(this, observer))
        }
    }

    class EmitterObserver(private val emitter: ObservableEmitter<Boolean>) : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            // Null values are skipped because RxJava 2 does not accept null in onNext.
            value?.let {
                emitter.onNext(it)
            }
        }
    }

    class SubscriptionCanceller(liveData: LiveData<Boolean>, private val observer: Observer<in Boolean>) :
        Cancellable {
        private val liveData: LiveData<Boolean>
        override fun cancel() {
            liveData.removeObserver(observer)
        }

        init {
            this.liveData = liveData
        }
    }
}

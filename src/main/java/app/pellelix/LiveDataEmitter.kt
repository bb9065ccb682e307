package app.pellelix

import Za.o_2
import Za.p_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import eb.e_2

// Emits the non-null values of a LiveData and stops observing it once the subscription is cancelled.
class LiveDataEmitter(val liveData: LiveData<Boolean>) :
    p_2<Boolean> {
    override fun a(emitter: o_2<Boolean>) {
        val observer = EmitterObserver(emitter)
        with(liveData) {
            // observeForever is not tied to a lifecycle, so the observer stays until the canceller
            // removes it. A value that is already set is delivered at once.
            observeForever(observer)
            emitter.d(SubscriptionCanceller(this, observer))
        }
    }

    class EmitterObserver(private val emitter: o_2<Boolean>) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            t?.let {
                emitter.e(it)
            }
        }
    }

    class SubscriptionCanceller(liveData: LiveData<Boolean>, private val observer: Observer<Boolean>) :
        e_2 {
        private val liveData: LiveData<Boolean>
        /**
         * LiveData requires removeObserver to be called on the main thread.
         */
        override fun cancel() {
            liveData.removeObserver(observer)
        }

        init {
            this.liveData = liveData
        }
    }
}

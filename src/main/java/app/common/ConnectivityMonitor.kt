/*
 * Turns Android network callbacks into one shared Boolean stream that says whether a network is
 * available, and offers ways to wait for it. Each subscription to the raw observable registers a
 * callback, and cancelling it unregisters that callback. connectivity removes repeats, debounces
 * by one second, and replays the latest value to every subscriber while at least one is attached.
 * subscribe() holds one subscription that keeps the stream alive. isReady reports the last raw
 * value.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import app.ext.getApp
import app.tracing.await
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ConnectivityMonitor private constructor() {

    /**
     * This is set from every raw callback value before de-duplication and debounce, so it can
     * change up to a second before subscribers of connectivity see it.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * replay(1).refCount() shares one callback registration and drops it when no subscriber is
     * left; a true, false, true burst inside one second passes distinctUntilChanged but yields
     * only the final true.
     */
    val connectivity = createNetworkObservable(getApp())
        .doOnNext { initialized.set(it) }
        .distinctUntilChanged()
        .debounce(1L, TimeUnit.SECONDS)
        .replay(1)
        .refCount()

    private var subscription: Disposable = Disposables.disposed()

    private class NetworkCallbackImpl(
        private val emitter: ObservableEmitter<Boolean>
    ) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            emitter.onNext(true)
        }

        override fun onLost(network: Network) {
            emitter.onNext(false)
        }

        override fun onUnavailable() {
            emitter.onNext(false)
        }
    }

    companion object {
        @JvmField
        val instance: ConnectivityMonitor = ConnectivityMonitor()

        @JvmStatic
        fun getInstance(): ConnectivityMonitor = instance
    }

    private fun disposeSubscription() {
        subscription.dispose()
    }

    private fun createNetworkObservable(context: Context): Observable<Boolean> {
        return Observable.create { emitter ->
            subscribeNetwork(context, emitter)
        }
    }

    private fun subscribeNetwork(context: Context, emitter: ObservableEmitter<Boolean>) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder().build()
        val callback = NetworkCallbackImpl(emitter)

        // On API 26 and up, the request carries a one-second timeout, after which onUnavailable
        // emits false.
        if (DeviceInfo.instance.sdkInt >= 26) {
            @Suppress("NewApi")
            cm.requestNetwork(request, callback, TimeUnit.SECONDS.toMillis(1).toInt())
        } else {
            cm.requestNetwork(request, callback)
        }

        // The same callback object serves both the request and the listener; cancelling the
        // emitter unregisters it.
        cm.registerNetworkCallback(request, callback)
        emitter.setCancellable { unregisterCallback(cm, callback) }
    }

    private fun unregisterCallback(cm: ConnectivityManager, callback: NetworkCallbackImpl) {
        // Any exception from unregistering is swallowed, so disposing the stream does not throw.
        try {
            cm.unregisterNetworkCallback(callback)
        } catch (_: Exception) {
        }
    }

    protected fun finalize() {
        disposeSubscription()
    }

    fun subscribe() {
        subscription = connectivity.subscribe()
    }

    fun isReady(): Boolean = initialized.get()

    fun completeWhenTrue(): Completable {
        return connectivity
            .filter { it == true }
            .firstElement()
            .ignoreElement()
    }

    /**
     * Returns at once if the last raw value was true; otherwise suspends until connectivity emits
     * true, which may be its replayed latest value.
     */
    suspend fun awaitReady() {
        if (isReady()) return
        connectivity
            .filter { it == true }
            .firstElement()
            .await()
    }
}

/*
 * Sends remote calls to a single CmsManagerCentral and returns each answer as an RxJava Single.
 * sendRequest waits on centralSubject for a central, stores a PendingRequest under a new id in
 * pendingRequests, and passes a CmsRequest to the central; the central answers through deliver,
 * which finds the id and completes the emitter. Subscribe, deliver, cancel and destroy are all run
 * on or posted to one HandlerThread scheduler. Subscribing and disposing call scheduleStart and
 * scheduleFinish on a LifecycleManager, whose callback onLifecycleChanged creates or destroys the
 * central.
 */
package app.remote

import android.os.Bundle
import android.os.HandlerThread
import android.os.Parcelable
import app.cms.request.CmsRequest
import app.cms.request.CmsResponse
import app.ext.getApp
import app.logging.LoggerFactory
import app.rx2.NullableValue
import app.rx2.NullableValues
import app.rx2.UnhandledErrors
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class CentralManager private constructor() : CmsRequest.ResponseHandler {
    /**
     * subscribeOn and unsubscribeOn move subscription and disposal onto dispatcher, and observeOn
     * does the same for the central, so RequestOnSubscribe runs there too. The central in
     * doOnSubscribe and doOnDispose is the companion's LifecycleManager, not the lambda parameter.
     * A null args becomes Bundle.EMPTY.
     */
    fun sendRequest(what: RemoteCall, args: Bundle?): Single<List<Parcelable>> {
        return centralStream()
            .observeOn(dispatcher)
            .flatMapSingle { central ->
                Single.create(RequestOnSubscribe(central, what, args ?: Bundle.EMPTY))
            }
            .doOnDispose { central.scheduleFinish() }
            .doOnSubscribe { central.scheduleStart() }
            .subscribeOn(dispatcher)
            .unsubscribeOn(dispatcher)
    }

    // Waits for the first available central
    private fun centralStream(): Maybe<CmsManagerCentral> {
        // firstElement takes the central at once if the subject already holds one; a central that
        // changes later does not affect this request.
        return centralSubject.filter { it.value != null }.firstElement().map { it.value!! }
    }

    fun centralAvailable(): Observable<Boolean> {
        // distinctUntilChanged merges back-to-back values with the same availability, so repeated
        // empty values give a single false.
        return centralSubject.map { it.value != null }.distinctUntilChanged()
    }

    /**
     * The central may call this from any thread, so the work is posted to dispatcher. A response
     * whose id is no longer pending, because it was cancelled, destroyed or already answered, is
     * dropped.
     */
    override fun deliver(response: CmsResponse) {
        fun dispatchResponse() = pendingRequests[response.id]?.run {
            // This removal must come before emitting. onSuccess and onError dispose the emitter's
            // CancelTask, which must then find no entry, so no CancelRequest is sent for a
            // finished call.
            removePendingRequest(this)
            @Suppress("UNCHECKED_CAST")
            val result = response.data as List<Parcelable>?

            if (result != null)
                emitter.onSuccess(result)
            else
                emitter.onError(response.error ?: Exception("null response"))
        }

        dispatcher.scheduleDirect(::dispatchResponse)
    }

    private fun removePendingRequest(pendingRequest: PendingRequest) {
        pendingRequests.remove(pendingRequest.requestId)
    }

    private class RequestOnSubscribe(private val central: CmsManagerCentral,
                                     private val what: RemoteCall,
                                     private val args: Bundle) : SingleOnSubscribe<List<Parcelable>> {
        override fun subscribe(emitter: SingleEmitter<List<Parcelable>>) {
            // The counter is shared, so ids start at 1 and each new request gets the next number.
            val id = requestCounter.incrementAndGet()
            val request = CmsRequest(id,
                                     CmsRequest.RequestType.SendRequest,
                                     instance,
                                     args,
                                     what)

            val pendingRequest = PendingRequest(request.id, emitter, central)

            try {
                // The entry is added before handleRequest, so a response always finds it. If
                // handleRequest throws, the entry is removed again and the Single fails with that
                // throwable.
                pendingRequests.put(request.id, pendingRequest)
                central.handleRequest(request)
            } catch (t: Throwable) {
                instance.removePendingRequest(pendingRequest)
                emitter.onError(t)
            }

            // This is set after a possible onError. On an emitter that has already ended,
            // setDisposable runs CancelTask at once, and CancelTask finds no entry and does
            // nothing.
            emitter.setDisposable(Disposables.fromAction(CancelTask(request.id)))
        }
    }

    private class PendingRequest(
            val requestId: Int,
            val emitter: SingleEmitter<List<Parcelable>>,
            val central: CmsManagerCentral)
    {
        /**
         * Removal and the error are posted to dispatcher, the same thread that deliver and
         * cancellation use.
         */
        fun destroy() {
            dispatcher.scheduleDirect {
                instance.removePendingRequest(this)
                emitter.onError(Exception("central has been destroyed"))
            }
        }
    }

    // Tells the central to drop a request that is still pending when the subscriber disposes
    private class CancelTask(private val requestId: Int) : Action {
        /**
         * It acts only while the id is still pending, so a disposal after success, error or
         * destroy sends nothing. A failed cancel is logged, not thrown.
         */
        override fun run() {
            pendingRequests[requestId]?.run {
                instance.removePendingRequest(this)
                val request = CmsRequest(
                    requestId,
                    CmsRequest.RequestType.CancelRequest,
                    instance
                )

                try {
                    central.handleRequest(request)
                } catch (ex: Exception) {
                    logger.warnWith(ex, "failed to cancel request")
                }
            }
        }
    }

    /**
     * If a central exists, a start is ignored. A stop first publishes an empty value so new
     * requests wait instead of using the old central, then fails each pending request and destroys
     * the central. A start with no central has the Application build one; the Application must
     * implement CentralFactory or the cast throws.
     */
    private fun onLifecycleChanged(started: Boolean) {
        logger.debugFormat("lifecycle changed: %s", started)

        val oldBindingItem = centralSubject.value
        val prevCentral = oldBindingItem?.value
        if (prevCentral != null) {
            if (started) {
                logger.info("central is already created, skipping...")
                return
            }

            centralSubject.onNext(NullableValue())

            for ((_, request) in pendingRequests)
                request.destroy()

            prevCentral.destroy()
        }

        val central = if (started) (getApp() as CentralFactory).createCentral() else null
        centralSubject.onNext(NullableValues.of(central))
    }

    companion object {
        val instance = CentralManager()
        private val thread = HandlerThread("CmsManagerThread").apply(Thread::start)
        private val dispatcher = AndroidSchedulers.from(thread.looper)
        private val logger = LoggerFactory.forTag("CmsManager")
        /**
         * This must stay below instance and dispatcher in declaration order, because its
         * constructor uses both.
         */
        private val central = LifecycleManager(dispatcher, instance::onLifecycleChanged)
        private var requestCounter = AtomicInteger(0)
        private val pendingRequests = ConcurrentHashMap<Int, PendingRequest>()
        /**
         * The subject starts empty, so requests wait until onLifecycleChanged publishes a central.
         */
        private val centralSubject = BehaviorSubject.createDefault(NullableValue<CmsManagerCentral>())

        init {
            UnhandledErrors.install()
        }
    }

    /**
     * onLifecycleChanged casts getApp() to this type.
     */
    interface CentralFactory {
        fun createCentral(): CmsManagerCentral
    }
}

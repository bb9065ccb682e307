/*
 * Base for CMS client classes that reshapes CentralManager's list-of-Parcelable Single into a
 * Completable, Single, Maybe or Observable. Every call goes through sendRequest. sendRequest logs
 * the send, finish and dispose of each call with a shared sequence number and the elapsed time,
 * and shows a toast for CloudException internal server errors. The companion holds static wrappers
 * for Java callers.
 */
package app.remote

import android.os.Bundle
import android.os.Parcelable
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.common.MainExecutor
import app.common.NullUtils
import app.ext.getApp
import app.logging.LoggerFactory
import app.rx2.ObservableUtils
import com.selnolix.cms.base.exceptions.CloudException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicInteger
import toast.ToastPresenter

abstract class CmsManagerBase {
    /**
     * Built on first use, since a ToastPresenter is only needed when a toast is actually shown.
     */
    private val lazySink = lazy {
        ToastPresenter(getApp())
    }
    private val sink: ToastPresenter get() = lazySink.value

    protected fun sendCompletable(what: RemoteCall, args: Bundle?): Completable {
        // Drops the returned list and keeps only success or failure.
        return sendRequest(what, args).toCompletable()
    }

    protected fun sendSingle(what: RemoteCall, args: Bundle?): Single<Parcelable> {
        // Takes the first element. An empty list fails the Single with an index error thrown
        // inside map.
        return sendRequest(what, args).map { it[0] as Parcelable }
    }

    protected fun sendMaybe(what: RemoteCall, args: Bundle?): Maybe<Parcelable> {
        // An empty list passes null to valueOrEmpty instead of failing the way sendSingle does.
        return sendRequest(what, args).flatMapMaybe { (it.firstOrNull() as? Parcelable).let(ObservableUtils::valueOrEmpty) }
    }

    protected fun sendObservable(what: RemoteCall, args: Bundle?): Observable<Parcelable> {
        // Emits each list element in order, then completes.
        return sendRequest(what, args).flattenAsObservable { it }
    }

    protected fun sendWithBlock(what: RemoteCall, block: (Bundle) -> Unit): Observable<Parcelable> {
        // block fills a new Bundle for each call.
        val args = Bundle().apply(block)
        return sendObservable(what, args)
    }

    protected fun centralAvailable(): Observable<Boolean> {
        return centralManager.centralAvailable()
    }

    protected fun sendRequest(what: RemoteCall, args: Bundle?): Single<List<Parcelable>> {
        // This counter only numbers log lines. It starts at 0 and is separate from the id
        // CentralManager sends to the central.
        val requestId = requestCounter.getAndIncrement()
        val className = javaClass.simpleName
        // The start time is taken when the Single is built, not when it is subscribed, so elapsed
        // times include any wait before subscription. For example, a difference of 1500 is logged
        // as 1.500 sec.
        val start = TimeSync.getInstance().currentTime
        return centralManager.sendRequest(what, args)
                .doOnSubscribe { logger.debugFormat("[Request#%d] %s.%s sent -> %s", requestId, className, what, args) }
                .doOnDispose {
                    val elapsed = (TimeSync.getInstance().currentTime - start) / 1000.0f
                    logger.debugFormat("[Request#%d] %s.%s disposed after %.03f sec", requestId, className, what, elapsed)
                }
                .doOnEvent { result, e ->
                    val elapsed = TimeSync.getInstance().currentTime - start
                    // result is null on error. A success with an empty list has neither a result
                    // nor an error, and is logged as empty response.
                    val resultMsg = NullUtils.firstNonNull(result?.firstOrNull(), e) ?: "empty response"

                    val elapsedSec = elapsed / 1000.0f

                    logger.debugFormat("[Request#%d] %s.%s finished in %.03f sec -> %s", requestId, className, what, elapsedSec, resultMsg)
                }
                .doOnError { t ->
                    // Internal server errors are shown to the user as a short toast
                    if (t is CloudException) {
                        if (t.code == ErrorCode.InternalServerError.code) {
                            // The error arrives on the request's thread, so showing the toast is
                            // posted to MainExecutor.
                            MainExecutor.post {
                                sink.showMessage(t.result, ToastPresenter.ToastLength.Short)
                            }
                        }
                    }
                }
    }

    companion object {
        private val centralManager = CentralManager.instance
        private val requestCounter = AtomicInteger()
        private val logger = LoggerFactory.forTag("CmsManager")

        // Static forms of the send methods, as the Java clients call them.
        @JvmStatic
        fun completableOf(base: CmsManagerBase, what: RemoteCall, args: Bundle?): Completable = base.sendCompletable(what, args)

        /**
         * Does the same as completableOf.
         */
        @JvmStatic
        fun request(base: CmsManagerBase, what: RemoteCall, args: Bundle?): Completable = base.sendCompletable(what, args)

        @JvmStatic
        fun maybeOf(base: CmsManagerBase, what: RemoteCall, args: Bundle?): Maybe<Parcelable> = base.sendMaybe(what, args)

        @JvmStatic
        fun observableOf(base: CmsManagerBase, what: RemoteCall, args: Bundle?): Observable<Parcelable> = base.sendObservable(what, args)

        @JvmStatic
        fun centralObservable(): Observable<Boolean> = centralManager.centralAvailable()
    }
}

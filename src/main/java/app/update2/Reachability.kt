package app.update2

import app.common.BroadcastObservable
import app.common.ConnectivityMonitor
import io.reactivex.Completable
import io.reactivex.Observable

// The forms the update timer calls on the broadcast and connectivity helpers.

/** The intents of the watched broadcasts. */
internal fun BroadcastObservable.observe(): Observable<*> = intentObservable

/** Completes once the network is reachable. */
internal fun ConnectivityMonitor.observeReachability(): Completable = completeWhenTrue()

/** Emits [next] once this completes. */
internal fun <T : Any> Completable.connectTo(next: Observable<T>): Observable<T> = andThen(next)

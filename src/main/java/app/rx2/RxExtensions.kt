package app.rx2

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import common.ErrorPredicate
import java.util.concurrent.TimeUnit

// Kotlin call forms of RxLifecycleKt. Callers use each "dispose...OnDetach" name on Completables,
// Maybes and Observables alike, so every name takes all three and goes to the Java helper for the
// receiver's type: the subscription lives while the view is attached.

fun Completable.disposeOnDetach(view: View, block: () -> Unit = {}): Disposable = RxLifecycleKt.disposeFlowableOnDetach(this, view, block)
fun <T : Any> Maybe<T>.disposeOnDetach(view: View, block: (T) -> Unit = {}): Disposable = RxLifecycleKt.disposeObservableOnDetach(this, view, block)
fun <T : Any> Observable<T>.disposeOnDetach(view: View, removeListenerOnDetach: Boolean = true, block: (T) -> Unit = {}): Disposable =
    RxLifecycleKt.disposeSingleOnDetach(this, view, removeListenerOnDetach, block)

fun Completable.disposeFlowableOnDetach(view: View, block: () -> Unit = {}): Disposable = disposeOnDetach(view, block)
fun Completable.disposeCompletableOnDetach(view: View, block: () -> Unit = {}): Disposable = disposeOnDetach(view, block)
fun <T : Any> Maybe<T>.disposeObservableOnDetach(view: View, block: (T) -> Unit = {}): Disposable = disposeOnDetach(view, block)
fun <T : Any> Observable<T>.disposeObservableOnDetach(view: View, block: (T) -> Unit = {}): Disposable = disposeOnDetach(view, true, block)
fun <T : Any> Observable<T>.disposeSingleOnDetach(view: View, removeListenerOnDetach: Boolean = true, block: (T) -> Unit = {}): Disposable =
    disposeOnDetach(view, removeListenerOnDetach, block)
fun <T : Any> Observable<T>.disposeSingleOnDetachDefaults(view: View, block: (T) -> Unit = {}): Disposable = disposeOnDetach(view, true, block)

/** Subscribes until the owner is destroyed; nothing is subscribed for an owner already destroyed. */
fun <T : Any> Observable<T>.subscribeSingleUntilDestroyed(fragment: Fragment, block: (T) -> Unit): Disposable =
    RxLifecycleKt.subscribeSingleUntilDestroyed(this, fragment, block)
@JvmName("subscribeSingleUntilDestroyedOf")
fun <T : Any> subscribeSingleUntilDestroyed(observable: Observable<T>, fragment: Fragment, block: (T) -> Unit): Disposable =
    RxLifecycleKt.subscribeSingleUntilDestroyed(observable, fragment, block)
fun <T : Any> Observable<T>.subscribeFlowableUntilDestroyed(fragment: Fragment, block: (T) -> Unit): Disposable =
    RxLifecycleKt.subscribeSingleUntilDestroyed(this, fragment, block)
fun Completable.subscribeFlowableUntilDestroyed(activity: AppCompatActivity, block: () -> Unit): Disposable =
    RxLifecycleKt.subscribeFlowableUntilDestroyed(this, activity, block)

/** Retries after delay on each qualifying error, at most retryCount times (below zero: no limit). */
fun <T : Any> Maybe<T>.retryMaybeWithDelay(retryCount: Int = -1, delay: Long, unit: TimeUnit, scheduler: Scheduler = Schedulers.computation(), errorPredicate: ErrorPredicate? = null): Maybe<T> =
    RxLifecycleKt.retryObservableWithDelay(this, retryCount, delay, unit, scheduler, errorPredicate) as Maybe<T>
fun <T : Any> Observable<T>.retryObservableWithDelay(retryCount: Int = -1, delay: Long, unit: TimeUnit, scheduler: Scheduler = Schedulers.computation(), errorPredicate: ErrorPredicate? = null): Observable<T> =
    RxLifecycleKt.retrySingleWithDelay(this, retryCount, delay, unit, scheduler, errorPredicate) as Observable<T>

/** A Maybe of the value, or an empty one for null. */
fun <T : Any> maybeOf(value: T?): Maybe<T> = ObservableUtils.valueOrEmpty(value)

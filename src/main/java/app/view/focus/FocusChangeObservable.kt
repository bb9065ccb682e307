package app.view.focus

import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable

/**
 * Whether a view or one of its children holds focus: the state at subscription, then each change.
 */
object FocusChangeObservable {
    fun create(view: View): Observable<Boolean> =
        Observable.create<Boolean> { emitter ->
            val listener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
                emitter.onNext(view.hasFocus())
            }
            // The observer is taken at subscription; a view attached later gets its window's.
            val observer = view.viewTreeObserver
            observer.addOnGlobalFocusChangeListener(listener)
            emitter.setCancellable {
                if (observer.isAlive) observer.removeOnGlobalFocusChangeListener(listener)
                else view.viewTreeObserver.removeOnGlobalFocusChangeListener(listener)
            }
            emitter.onNext(view.hasFocus())
        }.distinctUntilChanged()
}

package format

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * A shared stream of change signals; subscribers are told of each change. The builder shares one
 * upstream subscription among all subscribers.
 */
class Json(private val source: Observable<*>) {

    fun subscribe(onChange: (Any?) -> Unit): Disposable = source.subscribe { onChange(it) }

    fun newBuilder(): Builder = Builder(source)

    class Builder(private val source: Observable<*>) {
        fun build(): Json = Json(source.publish().refCount())
    }
}

/*
 * Applies and undoes the thread context elements of a coroutine context. The state from
 * updateThreadContext must go back to restoreThreadContext with the same context. That state is a
 * marker when there are no elements, the element's own old value when there is one, or a
 * ThreadState when there are several.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

private val ELEMENT_COUNTER = ElementCounter
private val ELEMENT_FINDER = ElementFinder
private val ELEMENT_UPDATER = ElementUpdater

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // No element was updated, so there is nothing to undo.
    if (oldState === NO_THREAD_ELEMENTS) return
    
    if (oldState is ThreadState) {
        oldState.restore(context)
    } else {
        // slow-path - use fold to restore
        @Suppress("UNCHECKED_CAST")
        val element = context.fold(null, ELEMENT_FINDER) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun countElements(context: CoroutineContext): Any =
    context.fold(0, ELEMENT_COUNTER)!!

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is taken as an earlier countElements result, which saves one fold.
    val state = oldState ?: countElements(context)

    return when (state) {
        0 -> NO_THREAD_ELEMENTS
        is Int -> context.fold(ThreadState(context, state), ELEMENT_UPDATER)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

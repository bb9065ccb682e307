/*
 * Fold step that returns the first thread context element in a coroutine context, or null if there
 * is none.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {

    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        // Once an element is found, later elements are ignored.
        if (found != null) return found

        return element as? ThreadContextElement<*>
    }

}

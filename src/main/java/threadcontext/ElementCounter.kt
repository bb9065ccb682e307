/*
 * Fold step, started from 0, that counts the thread context elements of a coroutine context.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementCounter : Function2<Any?, CoroutineContext.Element, Any?> {

    override fun invoke(count: Any?, element: CoroutineContext.Element): Any? = when {
        // A non-Int count means exactly one element was seen, so it counts as 1 and becomes 2; for
        // example, two elements go 0, then the first element, then 2.
        element is ThreadContextElement<*> -> (count as? Int ?: 1).let { n ->
            if (n == 0) element
            else n + 1
        }
        else -> count
    }

}

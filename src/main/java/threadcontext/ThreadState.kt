/*
 * Records each element, in fold order, with the old value its update returned, then restores them
 * from last to first.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadState(val context: CoroutineContext, size: Int) {
    private var index = 0
    /**
     * Both arrays are sized to the element count, so append must run exactly that many times
     * before restore.
     */
    private val values = arrayOfNulls<Any>(size)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        elements[index++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // restore in reverse order of update
        for (i in (elements.size - 1) downTo 0) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}

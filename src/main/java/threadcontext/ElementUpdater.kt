/*
 * Fold step that applies each thread context element to the current thread and records it in the
 * shared ThreadState.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {

    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState =
        state.also {
            if (element is ThreadContextElement<*>) {
                // The old value that the update returns is stored next to its element, so restore
                // can hand it back.
                it.append(element, element.updateThreadContext(it.context))
            }
        }

}

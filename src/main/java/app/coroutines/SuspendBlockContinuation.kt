@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a recursive suspending block in a loop: each recursive call suspends and hands its
 * argument back to [runCallLoop] instead of growing the thread stack.
 */
internal class SuspendBlockContinuation internal constructor(
    private var block: suspend RecursiveScope.(Any?) -> Any?,
    private var value: Any?
) : RecursiveScope(), Continuation<Any?> {

    override val context: CoroutineContext get() = EmptyCoroutineContext

    /**
     * Starts as this object, so the outermost block's result reaches resumeWith, which ends the
     * loop.
     */
    private var completion: Continuation<Any?>? = this

    private var result: Result<Any?> = UNDEFINED_RESULT

    override suspend fun callRecursive(value: Any?): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        this.completion = cont
        this.value = value
        COROUTINE_SUSPENDED
    }

    override fun resumeWith(result: Result<Any?>) {
        this.completion = null
        this.result = result
    }

    fun runCallLoop(): Any? {
        while (true) {
            val result = this.result
            // No pending continuation left: the outermost call has finished
            val cont = this.completion
                ?: return result.getOrThrow()
            if (UNDEFINED_RESULT == result) {
                // A new recursive call was requested: run the block with the stored value
                val r = try {
                    block.startCoroutineUninterceptedOrReturn(this, value, cont)
                } catch (e: Throwable) {
                    // A throwing block reaches its caller as a failure instead of escaping the
                    // loop.
                    cont.resumeWith(Result.failure(e))
                    continue
                }
                // Suspended means the block made a new recursive call, already recorded by
                // callRecursive.
                if (r === COROUTINE_SUSPENDED) continue
                cont.resumeWith(Result.success(r))
            } else {
                // A call completed: pass its result up to the waiting caller
                this.result = UNDEFINED_RESULT
                cont.resumeWith(result)
            }
        }
    }
}

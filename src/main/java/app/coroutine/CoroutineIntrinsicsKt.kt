/*
 * Creates and starts coroutines from suspend lambdas by working directly with the standard
 * library's continuation base classes. createCoroutine and createCoroutineWithValue return a
 * continuation that has not started and has no interceptor applied. Resuming it with Unit runs the
 * lambda, and the lambda's result or failure goes to the given completion. intercepted() lets a
 * caller send that resume through the context's interceptor. startCoroutineWithValues instead
 * calls the lambda at once on the calling thread, gives it a pass-through wrapper as its
 * completion, and returns whatever that call returns.
 */
@file:JvmName("CoroutineIntrinsicsKt")
// Builds on the standard library's internal continuation classes.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <T> (suspend () -> T).createCoroutine(completion: Continuation<T>): Continuation<Unit> {
    val continuation: Continuation<Unit>
    // Debug probes may wrap completion here, so everything built below completes into
    // probeCompletion, not into completion itself.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda is itself a BaseContinuationImpl, and its create makes a fresh
    // instance already bound to the completion, so no extra frame is needed.
    if (this is BaseContinuationImpl) {
        continuation = create(probeCompletion)
    } else {
        val context = probeCompletion.context
        // RestrictedContinuationImpl is chosen only for an empty context, since it carries none.
        // ContinuationImpl keeps the context, so intercepted() can find an interceptor there.
        continuation = if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                /**
                 * This is a two-step state machine. The first resume (label 0) runs the lambda
                 * with this object as its continuation. If the lambda suspends and later resumes
                 * this object, label 1 passes the result on. Any further resume raises an error.
                 * The label advances before getOrThrow, so a failed first resume skips the lambda
                 * and still reaches the completion as an exception.
                 */
                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutine as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutine as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
    return continuation
}

fun <R, T> (suspend R.() -> T).createCoroutineWithValue(value: R, completion: Continuation<T>): Continuation<Unit> {
    val continuation: Continuation<Unit>
    val probeCompletion = probeCoroutineCreated(completion)
    if (this is BaseContinuationImpl) {
        // Works like createCoroutine, except that value is bound as the receiver. create binds it,
        // and so do the fallback machines, which call the lambda as a Function2 of receiver and
        // continuation.
        continuation = create(value, probeCompletion)
    } else {
        val context = probeCompletion.context
        continuation = if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineWithValue as Function2<R, Continuation<T>, Any?>).invoke(value, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineWithValue as Function2<R, Continuation<T>, Any?>).invoke(value, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
    return continuation
}

/**
 * Returns each result unchanged, or throws its failure, so a lambda that is invoked directly still
 * has a BaseContinuationImpl frame to complete into. The context is chosen as in createCoroutine.
 */
private fun <T> wrapCompletion(completion: Continuation<T>): Continuation<T> {
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            override fun invokeSuspend(result: Result<Any?>): Any? {
                return result.getOrThrow()
            }
        }
    } else {
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            override fun invokeSuspend(result: Result<Any?>): Any? {
                return result.getOrThrow()
            }
        }
    }
}

/**
 * Only a ContinuationImpl can look up and cache an interceptor from its context. Any other
 * continuation, including the restricted ones above, is returned as is.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    val continuationImpl = this as? ContinuationImpl
    val intercepted = continuationImpl?.intercepted() as Continuation<T>?
    return intercepted ?: this
}

/**
 * Runs the first step immediately, with no interception. The return value is either the lambda's
 * result or the suspension marker; after the marker, the result later reaches completion through
 * the wrapper.
 */
fun <R, P, T> (suspend R.(P) -> T).startCoroutineWithValues(receiver: R, value: P, completion: Continuation<T>): Any? {
    val wrappedCompletion = wrapCompletion(probeCoroutineCreated(completion))
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(receiver, value, wrappedCompletion)
}

package threadcontext

import threadcontext.c_2
import kotlinx.coroutines.internal.Segment

// the raw value is either a segment or the closed marker, so wrapping keeps it as is
internal fun segmentOrClosed(value: Any?): Any? = value

/**
 * Identity comparison against whatever closed() returns.
 */
internal val Any?.isClosed: Boolean
    get() = this === closed()

@Suppress("UNCHECKED_CAST")
internal fun <S: Segment<S>> Any?.getSegment(): S {
    // Only the closed marker is rejected. Any other value is returned as S.
    if (this === closed()) throw IllegalStateException("Does not contain segment")
    return this as S
}

private fun closed(): Any? = c_2.a()

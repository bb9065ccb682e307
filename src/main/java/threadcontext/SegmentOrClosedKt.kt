package threadcontext

import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.internal.SegmentOrClosed

// the raw value is either a segment or the closed marker, so wrapping keeps it as is
internal fun segmentOrClosed(value: Any?): Any? = value

/**
 * Identity comparison against the library's closed marker (ConcurrentLinkedList's CLOSED).
 */
internal val Any?.isClosed: Boolean
    get() = SegmentOrClosed<Nothing>(this).isClosed

@Suppress("UNCHECKED_CAST")
internal fun <S: Segment<S>> Any?.getSegment(): S {
    // Only the closed marker is rejected. Any other value is returned as S.
    return SegmentOrClosed<S>(this).segment
}


/*
 * Helpers over kotlinx lock-free list internals: a private condition-false marker, and unwrapping
 * of nodes.
 */
package threadcontext

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed
import kotlinx.coroutines.internal.Symbol

/**
 * The marker is exposed only through conditionFalse().
 */
private val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

internal fun conditionFalse(): Any = CONDITION_FALSE

/**
 * Unwraps lock-free list node.
 */
internal fun Any?.asLockFreeNode(): LockFreeLinkedListNode = (this as? Removed)?.ref ?: this as LockFreeLinkedListNode

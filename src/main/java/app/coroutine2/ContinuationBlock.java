/*
 * Pairs a suspended coroutine's CancellableContinuation with a one-argument block. Both are
 * checked non-null at construction and fixed afterwards, and the pair has value semantics, so two
 * records holding equal continuations and equal blocks compare and hash equal.
 */
package app.coroutine2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

final class ContinuationBlock {
    private final CancellableContinuation continuation;
    private final Function1 block;

    public ContinuationBlock(CancellableContinuation continuation, Function1 block) {
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        Intrinsics.checkNotNullParameter(block, "block");
        this.continuation = continuation;
        this.block = block;
    }

    public final Function1 getBlock() {
        return this.block;
    }

    public final CancellableContinuation getContinuation() {
        return this.continuation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContinuationBlock)) {
            return false;
        }
        ContinuationBlock continuationBlock = (ContinuationBlock) obj;
        return Intrinsics.areEqual(this.continuation, continuationBlock.continuation) && Intrinsics.areEqual(this.block, continuationBlock.block);
    }

    public int hashCode() {
        // Combines the hashes as continuation times 31 plus block, the same two fields equals
        // compares, so equal records always hash alike.
        return (this.continuation.hashCode() * 31) + this.block.hashCode();
    }

    public String toString() {
        return "Record(continuation=" + this.continuation + ", block=" + this.block + ")";
    }
}

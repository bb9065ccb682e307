/*
 * Factory functions for ResettableLazy. The $default bridge fills omitted arguments from the mask
 * bits: bit 1 sets NoOpReset as the reset block and bit 2 sets a null manager. It then calls
 * resettableLazy, which checks the two blocks and builds a ResettableLazy from them.
 */
package app.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResettableLazyKt {
    public static ResettableLazy resettableLazy$default(Function1 resetBlock, ResettableLazyManager manager, Function0 initBlock, int mask, Object marker) {
        if ((mask & 1) != 0) {
            resetBlock = NoOpReset.instance;
        }
        if ((mask & 2) != 0) {
            manager = null;
        }
        return resettableLazy(resetBlock, manager, initBlock);
    }

    public static final ResettableLazy resettableLazy(Function1 resetBlock, ResettableLazyManager manager, Function0 initBlock) {
        Intrinsics.checkNotNullParameter(resetBlock, "resetBlock");
        Intrinsics.checkNotNullParameter(initBlock, "initBlock");
        return new ResettableLazy(initBlock, resetBlock);
    }
}

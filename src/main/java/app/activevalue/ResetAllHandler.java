/*
 * Singleton callback for the reset-all action. Whatever the intent carries, it only checks that
 * the intent is non-null and then zeroes every registered counter on the shared registry.
 */
package app.activevalue;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

final class ResetAllHandler extends Lambda implements Function1 {
    public static final ResetAllHandler instance = new ResetAllHandler();

    ResetAllHandler() {
        super(1);
    }

    @Override
    public Object invoke(final Object p1) {
        onResetAll((Intent) p1);
        return Unit.INSTANCE;
    }


    public final void onResetAll(final Intent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ActiveValueRegistry.clearAll(ActiveValueRegistry.instance);
    }
}

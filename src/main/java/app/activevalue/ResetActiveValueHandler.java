/*
 * Function reference bound to the registry that the reset-action receiver calls with each intent.
 * invoke casts its argument to Intent and forwards it through the registry's static entry point,
 * which zeroes the named value's counter.
 */
package app.activevalue;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

final class ResetActiveValueHandler extends FunctionReferenceImpl implements Function1 {
    ResetActiveValueHandler(final Object receiver) {
        super(1, receiver, ActiveValueRegistry.class, "resetValue", "resetValue(Landroid/content/Intent;)V", 0);
    }

    @Override
    public Object invoke(final Object value) {
        onResetValue((Intent) value);
        return Unit.INSTANCE;
    }


    public final void onResetValue(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "p0");
        ActiveValueRegistry.resetFromIntent((ActiveValueRegistry) this.receiver, intent);
    }
}

/*
 * Function reference bound to the registry that the set-action receiver calls. It casts its
 * argument to Intent and forwards it to the registry, which stores the intent's extras and counter
 * for the named value.
 */
package app.activevalue;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

final class SetActiveValueHandler extends FunctionReferenceImpl implements Function1 {
    SetActiveValueHandler(final Object receiver) {
        super(1, receiver, ActiveValueRegistry.class, "setValue", "setValue(Landroid/content/Intent;)V", 0);
    }

    @Override
    public Object invoke(final Object value) {
        onSetValue((Intent) value);
        return Unit.INSTANCE;
    }


    public final void onSetValue(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "p0");
        ActiveValueRegistry.setFromIntent((ActiveValueRegistry) this.receiver, intent);
    }
}

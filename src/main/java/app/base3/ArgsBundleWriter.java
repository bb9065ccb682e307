/*
 * Wraps a captured Bundle as a one-argument function that copies its entries into whatever Bundle
 * it is invoked on, returning Unit.
 */
package app.base3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import kotlin.jvm.functions.Function1;

final class ArgsBundleWriter extends Lambda implements Function1 {
    final Bundle args;

    ArgsBundleWriter(
            Bundle bundle) {
        super(1);
        this.args = bundle;
    }

    @Override
    public Object invoke(Object bundle) {
        copyInto((Bundle) bundle);
        return Unit.INSTANCE;
    }

    public final void copyInto(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "$this$updateArguments");
        // putAll overwrites any key already in the target with the captured value.
        bundle.putAll(this.args);
    }


}

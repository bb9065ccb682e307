/*
 * Supplies the callback that onDestroyView installs: one shared one-argument function that
 * requires a non-null controller receiver, adds no models and returns Unit. A passed object that
 * is not an EpoxyController fails the cast.
 */
package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DestroyCallback extends Lambda implements Function1 {
    public static final DestroyCallback INSTANCE = new DestroyCallback();

    DestroyCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        Intrinsics.checkNotNullParameter((EpoxyController) receiver, "$this$null");
        return Unit.INSTANCE;
    }
}

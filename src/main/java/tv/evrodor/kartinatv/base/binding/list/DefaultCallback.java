/*
 * Supplies the starting model-building callback for the list controller: one shared one-argument
 * function that requires a non-null controller receiver, adds no models and returns Unit.
 */
package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DefaultCallback extends Lambda implements Function1 {
    public static final DefaultCallback INSTANCE = new DefaultCallback();

    DefaultCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        Intrinsics.checkNotNullParameter((EpoxyController) receiver, "$this$null");
        return Unit.INSTANCE;
    }
}

package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;

import h.F.b.l_2;
import h.F.c.s;
import h.F.c.t;
import h.z;

/**
 * Set by onDestroyView. It adds no models, and the controller no longer refers to the previous
 * callback.
 */
final class DestroyCallback extends t implements l_2 {
    public static final DestroyCallback INSTANCE = new DestroyCallback();

    DestroyCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        s.e((EpoxyController) receiver, "$this$null");
        return z.a;
    }
}

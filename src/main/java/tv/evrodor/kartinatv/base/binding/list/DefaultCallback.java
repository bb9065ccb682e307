package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;

import h.F.b.l_2;
import h.F.c.s;
import h.F.c.t;
import h.z;

/**
 * This is the initial callback. It adds no models, so a build before setCallback gives an empty
 * list.
 */
final class DefaultCallback extends t implements l_2 {
    public static final DefaultCallback INSTANCE = new DefaultCallback();

    DefaultCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        s.e((EpoxyController) receiver, "$this$null");
        return z.a;
    }
}

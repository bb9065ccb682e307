package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.v;

import h.F.b.l_2;
import h.F.c.s;
import h.z;

/**
 * Epoxy controller that leaves model building to a replaceable callback.
 */
public class EpoxyAsyncController extends EpoxyController {
    /**
     * Until setCallback is called, builds add no models.
     */
    private l_2<? super EpoxyController, z> callback = DefaultCallback.INSTANCE;

    public EpoxyAsyncController() {
        super(v.b(), v.b());
    }

    @Override
    protected void buildModels() {
        // Every model comes from the callback. Swapping the callback only shows up on the next
        // build.
        callback.invoke(this);
    }

    public final void setCallback(l_2<? super EpoxyController, z> callback) {
        s.e((Object) callback, "<set-?>");
        this.callback = callback;
    }

    public final l_2<EpoxyController, z> getCallback() {
        return (l_2<EpoxyController, z>) callback;
    }

    // Replaces the callback with one that builds no models.
    public final void onDestroyView() {
        callback = DestroyCallback.INSTANCE;
    }
}

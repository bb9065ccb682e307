/*
 * Runs Epoxy model building through a swappable one-argument function. buildModels hands the
 * controller itself to the current callback, which adds models to it. Model building and diffing
 * both go to Epoxy's shared async background handler, so the callback runs off the main thread.
 * The callback starts as a no-op, and onDestroyView swaps in another no-op.
 */
package tv.evrodor.kartinatv.base.binding.list;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyAsyncUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Epoxy controller that leaves model building to a replaceable callback.
 */
public class EpoxyAsyncController extends EpoxyController {
    private Function1<? super EpoxyController, Unit> callback = DefaultCallback.INSTANCE;

    public EpoxyAsyncController() {
        super(EpoxyAsyncUtil.getAsyncBackgroundHandler(), EpoxyAsyncUtil.getAsyncBackgroundHandler());
    }

    @Override
    protected void buildModels() {
        callback.invoke(this);
    }

    /**
     * Rejects null with an exception. The new callback takes effect on the next model build,
     * because setting it does not request one.
     */
    public final void setCallback(Function1<? super EpoxyController, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.callback = callback;
    }

    public final Function1<EpoxyController, Unit> getCallback() {
        return (Function1<EpoxyController, Unit>) callback;
    }

    // Replaces the callback with one that builds no models.
    public final void onDestroyView() {
        callback = DestroyCallback.INSTANCE;
    }
}

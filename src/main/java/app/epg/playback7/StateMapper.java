/*
 * Function1 singleton the live item factory uses to map an EPG asset to the current view state
 * from ViewStateStore.
 */
package app.epg.playback7;

import io.reactivex.MaybeSource;

import app.viewstate.ViewStateStore;

import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.EpgAsset;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StateMapper extends Lambda implements Function1 {
    public static final StateMapper INSTANCE = new StateMapper();

    StateMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return toState((EpgAsset) value);
    }

    /**
     * The asset is only null-checked; the result does not depend on it, and the empty view state
     * is used when the store yields none.
     */
    public final MaybeSource toState(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ViewStateStore.INSTANCE.getViewState().defaultIfEmpty(ViewState.Companion.getEmpty());
    }
}

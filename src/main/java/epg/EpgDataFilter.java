/*
 * Predicate object that keeps EpgData whose isPlayable() is true and boxes the answer for
 * Function1.invoke. ObroBexPresenter.subscribeToEpgUpdates uses its shared instance to filter the
 * EPG stream.
 */
package epg;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.format.BasePlaybackControlViewModel;

final class EpgDataFilter extends Lambda implements Function1 {
    public static final EpgDataFilter instance = new EpgDataFilter();

    EpgDataFilter() {
        super(1);
    }

    public final Boolean hasData(BasePlaybackControlViewModel.EpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isPlayable();
    }

    @Override
    public Object invoke(Object value) {
        return hasData((BasePlaybackControlViewModel.EpgData) value);
    }
}

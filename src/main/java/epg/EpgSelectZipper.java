/*
 * Combiner for Observable.combineLatest in ObroBexPresenter. invoke unboxes the timer's Number
 * tick, and selectEpg ignores it and returns the EPG data unchanged, so each tick re-emits the
 * latest data.
 */
package epg;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.format.BasePlaybackControlViewModel;

final class EpgSelectZipper extends Lambda implements Function2 {
    public static final EpgSelectZipper instance = new EpgSelectZipper();

    EpgSelectZipper() {
        super(2);
    }

    public final BasePlaybackControlViewModel.EpgData selectEpg(long tick, BasePlaybackControlViewModel.EpgData epg) {
        Intrinsics.checkNotNullParameter(epg, "epg");
        return epg;
    }

    @Override
    public Object invoke(Object tick, Object epgData) {
        return selectEpg(((Number) tick).longValue(), (BasePlaybackControlViewModel.EpgData) epgData);
    }
}

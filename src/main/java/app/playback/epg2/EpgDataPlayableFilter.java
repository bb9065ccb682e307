/*
 * Predicate used by RetryStreamBuilder after the channel lookup. EpgData that is not playable is
 * dropped, which leaves that Maybe empty, so the chain falls back to the empty EpgData.
 */
package app.playback.epg2;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EpgDataPlayableFilter extends Lambda implements Function1 {

    public static final EpgDataPlayableFilter INSTANCE = new EpgDataPlayableFilter();

    EpgDataPlayableFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object epgData) {
        return isPlayable((BasePlaybackControlViewModel.EpgData) epgData);
    }

    public final Boolean isPlayable(BasePlaybackControlViewModel.EpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isPlayable();
    }
}

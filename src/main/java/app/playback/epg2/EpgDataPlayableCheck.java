/*
 * Predicate passed to filter in AdsStreamBuilder: only EpgData whose isPlayable is true passes, so
 * ads and playback start only once a playable programme arrives on the EPG data stream.
 */
package app.playback.epg2;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EpgDataPlayableCheck extends Lambda implements Function1 {

    public static final EpgDataPlayableCheck INSTANCE = new EpgDataPlayableCheck();

    EpgDataPlayableCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object epgData) {
        return isEpgPlayable((BasePlaybackControlViewModel.EpgData) epgData);
    }

    public final Boolean isEpgPlayable(BasePlaybackControlViewModel.EpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isPlayable();
    }
}

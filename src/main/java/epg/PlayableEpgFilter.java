/*
 * Predicate that accepts EpgData only when it is playable and its channel is not hidden;
 * ObroBexPresenter.onStart uses it to wait for the first such item. Unlike EpgDataFilter, it
 * rejects hidden channels.
 */
package epg;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.format.BasePlaybackControlViewModel;

final class PlayableEpgFilter extends Lambda implements Function1 {
    public static final PlayableEpgFilter instance = new PlayableEpgFilter();

    PlayableEpgFilter() {
        super(1);
    }

    public final Boolean isPlayable(BasePlaybackControlViewModel.EpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isPlayable() && !it.getChannel().isHidden();
    }

    @Override
    public Object invoke(Object value) {
        return isPlayable((BasePlaybackControlViewModel.EpgData) value);
    }
}

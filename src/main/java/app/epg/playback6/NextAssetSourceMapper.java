/*
 * Maps each tick of the next-program delay timer to the presenter's getNextAsset Maybe and ignores
 * the tick's value, so the fetch starts only once the delay fires.
 */
package app.epg.playback6;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;

final class NextAssetSourceMapper extends Lambda implements Function1 {
    final ObroBexPresenter presenter;

    NextAssetSourceMapper(ObroBexPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object o) {
        return map((Long) o);
    }

    public final MaybeSource map(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ObroBexPresenter.getNextAssetSource(presenter);
    }
}

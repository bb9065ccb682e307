package app.epg.playback6;

import app.functions.Function1;

import app.internal.Intrinsics;
import app.internal.Lambda;

import app.rx.MaybeSource;

final class NextAssetSourceMapper extends Lambda implements Function1 {
    final ObroBexPresenter presenter;

    NextAssetSourceMapper(ObroBexPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object a(Object o) {
        return map((Long) o);
    }

    /**
     * The delay tick value is ignored; each tick just triggers a fresh lookup of the next asset.
     */
    public final MaybeSource map(Long it) {
        Intrinsics.e(it, "it");
        return ObroBexPresenter.getNextAssetSource(presenter);
    }
}

/*
 * Checks one EpgData against the presenter's isSupportedAsset and yields it as a Maybe: supported
 * data is emitted, and unsupported data turns into an empty Maybe. RetryStreamBuilder flatMaps
 * each fetched, playable EpgData through this class.
 */
package app.playback.epg2;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

final class EpgDataSourceBuilder extends Lambda implements Function1 {

    final ObroBexPresenter presenter;

    EpgDataSourceBuilder(ObroBexPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    private static final BasePlaybackControlViewModel.EpgData filterUnsupported(BasePlaybackControlViewModel.EpgData data, ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(presenter, "this$0");

        // Returning null from the callable makes Maybe.fromCallable complete empty instead of
        // emitting.
        return !presenter.isSupportedAsset(ObroBexPresenter.epgAssetOf(presenter, data)) ? null : data;
    }

    private static final void notifyEpgStart(ObroBexPresenter presenter, BasePlaybackControlViewModel.EpgData data) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");

        presenter.onObroBexStart(ObroBexPresenter.epgAssetOf(presenter, data));
    }

    @Override
    public Object invoke(Object data) {
        return buildSource((BasePlaybackControlViewModel.EpgData) data);
    }

    public final MaybeSource buildSource(BasePlaybackControlViewModel.EpgData data) {
        Intrinsics.checkNotNullParameter(data, "data");

        Maybe source = Maybe.fromCallable(() -> filterUnsupported(data, presenter));
        // doOnComplete fires only in the empty case, because a Maybe that emits a value signals
        // success, not completion; so onObroBexStart runs only for unsupported assets.
        return source.doOnComplete(() -> notifyEpgStart(presenter, data));
    }
}

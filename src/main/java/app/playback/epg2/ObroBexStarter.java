/*
 * Turns a Pair of EpgData and entry point into a Maybe of PlaybackData. It first runs the
 * presenter's scheduleProgressSave to settle the start position. It then asks ObroBexLoader for
 * the playback streams of the channel and asset, moves the result to the Android main thread and
 * calls ObroBexStartedHandler on success. AdsStreamBuilder flatMaps its first pair through it.
 */
package app.playback.epg2;

import kotlin.Pair;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import app.playback24.ObroBexLoader;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;

import observer.PlaybackControlViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;

final class ObroBexStarter extends Lambda implements Function1 {

    final ObroBexPresenter presenter;

    ObroBexStarter(ObroBexPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    private static final void applyConsumer(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    @Override
    public Object invoke(Object pair) {
        return startObroBex((Pair) pair);
    }

    public final MaybeSource startObroBex(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) pair.component1();
        PlaybackEntryPoint point = (PlaybackEntryPoint) pair.component2();

        Completable completable = ObroBexPresenter.scheduleProgressSaveFor(presenter, epgData.getChannel(), ObroBexPresenter.epgAssetOf(presenter, epgData));

        ObroBexLoader loader = ObroBexLoader.INSTANCE;
        EpgChannel channel = epgData.getChannel();
        EpgAsset asset = ObroBexPresenter.epgAssetOf(presenter, epgData);
        // The view is read once here; if its reference has been cleared, the loader receives a
        // null player context.
        PlaybackControlViewModel.PlaybackView view = (ObroBexPresenter.ObroBexListener) presenter.getViewRef().get();

        // The Maybe from loadPlaybackStreams is created right away but subscribed only after the
        // position Completable finishes, so setPosition has run before the streams load.
        Maybe playback = completable.andThen(loader.loadPlaybackStreams(channel, asset, point, view != null ? view.getPlayerContext() : null))
                .observeOn(AndroidSchedulers.mainThread());

        Function1 handler = new ObroBexStartedHandler(presenter, epgData);
        return playback.doOnSuccess(value -> applyConsumer(handler, value));
    }
}

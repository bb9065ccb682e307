/*
 * Drives playback of EPG programmes. An EPG id pushed through setEpgId is fetched, checked and
 * turned into EpgData; loadPlayback then gets an IMA ads config, waits for the first playable
 * EpgData and entry point, loads the streams and starts the player. A single positionSubject holds
 * the playback position: seeks, retries and player state changes write to it, and the
 * start-position logic reads it. The control actions are rebuilt from seven streams combined in
 * playbackStateLazy. Key events go to the SkipMarkerStrategy first and reach the base class only
 * when it does not consume them.
 */
package app.playback.epg2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

import app.streamsettings.SubscriptionSettingsCache;

import app.format.BasePlaybackControlViewModel;

import app.ads.AdsRepository;

import app.asset2.AssetType;

import app.catchup.CatchupSource;

import app.epg.EpgManager;

import app.epg.model.ObroBexInfo;

import app.epg.progress2.TeletekaProgressTracker;

import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;

import app.input.keys.KeyAction;

import app.playback.action.StreamAction;

import app.playback21.PlaybackAction;

import app.prefs.AppSettings;

import app.playback.skip2.SkipMarkerStrategy;

import epg.playback2.CatchupOffsetLoader;

import player.seek.SeekHandler;

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlayerEvent;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.subjects.BehaviorSubject;

import android.view.KeyEvent;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import reporting.ErrorReporter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import androidx.lifecycle.LiveData;

public abstract class ObroBexPresenter extends epg.ObroBexPresenter implements SkipMarkerStrategy.Callback, SeekHandler.SeekCallback {

    /**
     * Set by onPlaybackStarted and cleared on Idle or Preparing; while it is false, Ready states
     * do not overwrite the stored position.
     */
    private boolean hasStarted;

    /**
     * Any value pushed here through getStateSubject makes loadEpgData refetch the current EPG id.
     */
    private final PublishSubject stateSubject = PublishSubject.create();
    private final boolean supportsSeek = true;

    /**
     * Latest EPG id set through setEpgId; loadEpgData starts a fetch each time it changes.
     */
    private final BehaviorSubject epgIdSubject = BehaviorSubject.create();
    /**
     * Current position in milliseconds. -1 means no position yet, and Long.MIN_VALUE asks
     * EpgStartPositionMapper for the saved or scheduled start.
     */
    private final BehaviorSubject positionSubject = BehaviorSubject.createDefault(-1L);

    private final TeletekaProgressTracker actionQueue = new TeletekaProgressTracker();

    /**
     * Created on the first getControls call, so the CatchupSource is built only after this
     * presenter's constructor has finished.
     */
    private final Lazy controlsLazy = LazyKt.lazy(new Function0<CatchupSource>() {
        @Override
        public final CatchupSource invoke() {
            return new CatchupSource(ObroBexPresenter.this);
        }
    });

    /**
     * Built during field initialisation, so getPlayerHost is called before any subclass
     * constructor body runs.
     */
    private final CatchupOffsetLoader stateMapper = new CatchupOffsetLoader(getPlayerHost());

    /**
     * Marker handling gets the first look at key events and is fed every playback info and seek
     * position.
     */
    private final SkipMarkerStrategy adsManager = new SkipMarkerStrategy(this);

    private final Observable epgStream;

    /**
     * Built on the first getActions call. Each input goes through distinctUntilChanged so repeated
     * values do not rebuild the list, and combineLatest emits nothing until all seven streams have
     * produced a value.
     */
    private final Lazy playbackStateLazy = LazyKt.lazy(new Function0<Observable>() {
        @Override
        public final Observable invoke() {
            Observable epgDataStream = ObroBexPresenter.this.getEpgDataStream().distinctUntilChanged();
            Observable adjacentEpgStream = ObroBexPresenter.this.getAdjacentEpgs().distinctUntilChanged();
            Observable nextStatusStream = ObroBexPresenter.this.getPlaybackModeSubject().distinctUntilChanged();
            Observable favoriteStream = ObroBexPresenter.this.getFavoriteStream().distinctUntilChanged();
            Observable restartVisibleStream = ObroBexPresenter.this.getRestartVisible().distinctUntilChanged();
            Observable trackOptionsStream = ObroBexPresenter.this.getTrackOptionsVisible().distinctUntilChanged();
            Observable settingsStream = ObroBexPresenter.this.getSettingsVisible().distinctUntilChanged();

            ObroBexPresenter presenter = ObroBexPresenter.this;

            Observable combined = Observable.combineLatest(
                    epgDataStream,
                    adjacentEpgStream,
                    nextStatusStream,
                    favoriteStream,
                    restartVisibleStream,
                    trackOptionsStream,
                    settingsStream,
                    (given0, given1, given2, given3, given4, given5, given6) ->
                            presenter.buildControls(
                                    (BasePlaybackControlViewModel.EpgData) given0,
                                    (AdjacentEpg) given1,
                                    (ProgramStatus) given2,
                                    (Boolean) given3,
                                    (Boolean) given4,
                                    (Boolean) given5,
                                    (Boolean) given6
                            )
            );
            Intrinsics.checkNotNullExpressionValue(combined, "combineLatest(...)");
            return combined;
        }
    });

    /**
     * epgStream turns each EpgData into an ObroBexInfo whose third argument is always true.
     * refCount shares one upstream subscription among all subscribers of getEpgInfoStream.
     */
    public ObroBexPresenter() {
        Observable stream = getEpgDataStream();
        Function1 mapper = new Function1() {
            @Override
            public Object invoke(Object value) {
                return toEpgData((BasePlaybackControlViewModel.EpgData) value);
            }

            public final ObroBexInfo toEpgData(BasePlaybackControlViewModel.EpgData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return new ObroBexInfo(ObroBexPresenter.this.toEpgAsset(it), it.getChannel(), true);
            }
        };
        Observable mapped = stream.map(value -> applyEpgMapper(mapper, value))
                .publish()
                .refCount();
        Intrinsics.checkNotNullExpressionValue(mapped, "refCount(...)");
        this.epgStream = mapped;
    }

    /**
     * Returns no actions at all for non-playable data. Otherwise the order is Previous, Next, the
     * base options, and then the restart action only when restartVisible is true. Previous is
     * enabled unless the previous programme's state is None. Next is enabled unless status is None.
     */
    private final List buildControls(
            BasePlaybackControlViewModel.EpgData data,
            AdjacentEpg epg,
            ProgramStatus status,
            boolean favorite,
            boolean restartVisible,
            boolean trackOptions,
            boolean settings
    ) {
        if (!data.isPlayable()) return CollectionsKt.emptyList();

        ArrayList list = new ArrayList<>();

        ProgramStatus previousStatus = ObroBexPresenter.this.resolveAssetState(epg.getPrevious());
        ProgramStatus none = ProgramStatus.None;

        list.add(new PlaybackAction.PreviousToggleAction.PrimaryPreviousAction(previousStatus != none, wrapAction(new Function1() {
            @Override
            public Object invoke(Object value) {
                onPreviousAction((PlaybackAction) value);
                return Unit.INSTANCE;
            }

            public final void onPreviousAction(PlaybackAction it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ObroBexPresenter.this.playPrevious(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE);
            }
        })));

        list.add(new PlaybackAction.NextToggleAction.PrimaryNextAction(status != none, wrapAction(new Function1() {
            @Override
            public Object invoke(Object value) {
                onNextAction((PlaybackAction) value);
                return Unit.INSTANCE;
            }

            public final void onNextAction(PlaybackAction it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ObroBexPresenter.this.playNext(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
            }
        })));

        // Only favorite, trackOptions and settings go to the base options. restartVisible only
        // controls the restart action below.
        list.addAll(super.buildOptions(data, favorite, trackOptions, settings));

        if (restartVisible) {
            // Restart is offered as a VideoTrackAction whose handler calls restartPlayback.
            list.add(new PlaybackAction.VideoTrackAction(wrapAction(new Function1() {
                @Override
                public Object invoke(Object value) {
                    onRestartAction((PlaybackAction) value);
                    return Unit.INSTANCE;
                }

                public final void onRestartAction(PlaybackAction it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    ObroBexPresenter.this.restartPlayback();
                }
            })));
        }

        return list;
    }

    /**
     * Static bridges that let the RxJava lambdas call the Kotlin function objects: each checks its
     * non-null arguments and casts the result to the type the operator expects.
     */
    private static final ObroBexInfo applyEpgMapper(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (ObroBexInfo) function.invoke(value);
    }

    private static final MaybeSource applyMaybeMapper(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function.invoke(value);
    }

    /**
     * Maps every reload trigger in loadEpgData to true, whatever value it carried.
     */
    private static final Boolean alwaysTrue(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.TRUE;
    }

    private static final Pair combineToPair(Function2 function, Object value, Object other) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        Intrinsics.checkNotNullParameter(other, "p1");
        return (Pair) function.invoke(value, other);
    }

    private static final MaybeSource mapToMaybe(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function.invoke(value);
    }

    private static final void consumeValue(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Used as doOnComplete in loadPlayback: when the ads chain finishes without a PlaybackData,
     * onPrepare runs.
     */
    private static final void refreshOnStart(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.onPrepare();
    }

    private static final void consumeResult(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Used as doFinally in loadPlayback, so the loading indicator is hidden after success, empty
     * completion, error or disposal.
     */
    private static final void disposeOnFinish(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.hideLoading();
    }

    private static final void consumeEvent(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private final Completable scheduleProgressSave(EpgChannel channel, EpgAsset asset) {
        Maybe source;
        // Stubbed Teleteka assets skip the stored position and end at 0. Every other asset reads
        // the current value of positionSubject, which emits at once because the BehaviorSubject
        // has a default.
        if (!asset.isStubbed() || channel.getType() != ChannelType.Teleteka) {
            source = this.positionSubject.firstElement();
        } else {
            source = Maybe.empty();
        }

        Function1 mapper = new EpgStartPositionMapper(asset, this);
        // An error from the saved-position lookup is turned into completion, so it also ends at 0
        // instead of failing the playback load.
        Maybe withPosition = source.flatMap(value -> mapToSource(mapper, value)).onErrorComplete().defaultIfEmpty(0L);

        Function1 tick = new Function1() {
            @Override
            public Object invoke(Object value) {
                onTick((Long) value);
                return Unit.INSTANCE;
            }

            public final void onTick(Long position) {
                ObroBexPresenter presenter = ObroBexPresenter.this;
                Intrinsics.checkNotNull(position);
                // Writes the chosen start back into positionSubject, where onAdsLoaded later reads
                // it through getSavedPosition.
                presenter.setPosition(position);
            }
        };

        // ignoreElement keeps only the completion, so ObroBexStarter's andThen waits for the
        // position to be stored without receiving the value.
        Completable completable = withPosition.doOnSuccess(value -> consumeTick(tick, value)).ignoreElement();
        Intrinsics.checkNotNullExpressionValue(completable, "ignoreElement(...)");
        return completable;
    }

    private static final MaybeSource mapToSource(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function.invoke(value);
    }

    private static final void consumeTick(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final Maybe startPositionOrDefault(EpgAsset asset, ObroBexPresenter presenter) {
        // Held lazily so EpgAssetUtils.getStartMillis runs at most once, although its value is
        // read twice below.
        final Lazy startMillis = LazyKt.lazy(new Function0<Long>() {
            @Override
            public final Long invoke() {
                return EpgAssetUtils.getStartMillis(asset);
            }
        });

        // Offset of the start within the asset. With a start of 1,060,000 and a raw start of
        // 1,000,000, the fallback is 60,000; a Long.MAX_VALUE start gives 0.
        long startPosition = unwrapLong(startMillis) != Long.MAX_VALUE
                ? unwrapLong(startMillis) - asset.getRawStartTime()
                : 0L;

        // A saved position from the progress tracker wins; if there is none or the lookup fails,
        // the computed offset is used.
        Maybe position = presenter.getAnalytics().getSavedPosition(asset).onErrorComplete().defaultIfEmpty(startPosition);
        Intrinsics.checkNotNullExpressionValue(position, "defaultIfEmpty(...)");
        return position;
    }

    private static final long unwrapLong(Lazy lazy) {
        return ((Number) lazy.getValue()).longValue();
    }

    private final void showSeekPosition(long position) {
        // Marker logic is updated before the view, and the view is skipped when its reference has
        // been cleared.
        adsManager.onPositionChanged(position);
        ObroBexListener listener = (ObroBexListener) getViewRef().get();
        if (listener != null) {
            listener.onPositionUpdate(position);
        }
    }

    /**
     * Static entry points for the helper classes in this package, which call these instead of the
     * presenter's own members.
     */
    public static final EpgAsset epgAssetOf(ObroBexPresenter presenter, BasePlaybackControlViewModel.EpgData data) {
        return presenter.toEpgAsset(data);
    }

    public static final Completable scheduleProgressSaveFor(ObroBexPresenter presenter, EpgChannel channel, EpgAsset asset) {
        return presenter.scheduleProgressSave(channel, asset);
    }

    public static final Maybe startPositionOrDefaultFor(EpgAsset asset, ObroBexPresenter presenter) {
        return startPositionOrDefault(asset, presenter);
    }

    public static final void showLoadingFor(ObroBexPresenter presenter) {
        presenter.showLoading();
    }

    public static final void playNewChannelFor(ObroBexPresenter presenter, BasePlaybackControlViewModel.EpgData data) {
        presenter.playNewChannel(data);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The marker subscription starts only after the base class has attached.
        adsManager.subscribeToMarkers();
    }

    @Override
    protected CatchupOffsetLoader getPlayer() {
        return this.stateMapper;
    }

    @Override
    protected Observable getActions() {
        return (Observable) this.playbackStateLazy.getValue();
    }

    public final String getEpgId() {
        String epgId = (String) this.epgIdSubject.getValue();
        // Returns an empty string, not null, before any id has been set.
        return epgId == null ? "" : epgId;
    }

    protected final BehaviorSubject getEpgIdSubject() {
        return this.epgIdSubject;
    }

    @Override
    protected TeletekaProgressTracker getAnalytics() {
        return this.actionQueue;
    }

    @Override
    protected void onPlaybackDataLoaded(BasePlaybackControlViewModel.EpgData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.onPlaybackDataLoaded(data);
        // After the base class has stored the data, the same asset goes to the player, the
        // progress tracker and the controls.
        getPlayer().setAsset(toEpgAsset(data));
        getAnalytics().track(toEpgAsset(data));
        getControls().updateAsset(toEpgAsset(data));
    }

    public final long getPosition() {
        return getSavedPosition();
    }

    public final LiveData<marker.MarkerState> getStatusLiveData() {
        return this.adsManager.getMarkersLive();
    }

    public final long getSavedPosition() {
        Long position = (Long) this.positionSubject.getValue();
        // Returns -1 when the subject holds no value, matching its default.
        return position == null ? -1L : position.longValue();
    }

    @Override
    protected void retry() {
        Number number = (Long) this.positionSubject.getValue();
        long longValue = (number == null ? Long.valueOf(-1L) : number).longValue();
        // Only a known position is advanced. For example, at 120,000 with a retry count of 2 the
        // delay is 30,000, so playback resumes at 150,000 unless getMaxSeek is smaller.
        if (longValue >= 0) {
            // each retry resumes a little further on, capped by the controls' limit
            long delay = TimeUnit.SECONDS.toMillis(15L) * getRetryCount();
            setPosition(longValue + Math.min(delay, getControls().getMaxSeek()));
        }
        // The advanced position is stored before the base retry runs, so anything that retry
        // starts sees it.
        super.retry();
    }

    @Override
    public CatchupSource getControls() {
        return (CatchupSource) this.controlsLazy.getValue();
    }

    protected final PublishSubject getStateSubject() {
        return this.stateSubject;
    }

    @Override
    protected void reportPlaybackError(PlaybackException exception) {
        // Only errors flagged as live are reported, and only for an asset with an id; a missing
        // position is sent as -1 and a missing message as an empty string.
        if (exception != null && exception.isLive()) {
            BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
            if (epgData != null) {
                EpgAsset asset = toEpgAsset(epgData);
                if (asset != null && asset.hasId()) {
                    Number number = (Long) this.positionSubject.getValue();
                    long longValue = (number == null ? Long.valueOf(-1L) : number).longValue();
                    ErrorReporter.instance.report(
                            asset.getId(),
                            AssetType.EpgAsset,
                            longValue,
                            exception.getStreamUrl(),
                            exception.getMessage() != null ? exception.getMessage() : "",
                            exception.getContentId(),
                            "teleteka"
                    ).send();
                }
            }
        }
    }

    /**
     * Decides which assets EpgDataSourceBuilder lets through; the ones it rejects go to
     * onObroBexStart.
     */
    protected boolean isSupportedAsset(EpgAsset epg) {
        return EpgAssetUtils.isSupported(epg);
    }

    protected void onBeforeAds() {
    }

    protected void onPrepare() {
    }

    protected void onAdsFailed() {
        // The default recovery after a failed ads or stream load is the same as for an empty load:
        // onPrepare.
        onPrepare();
    }

    protected void onDoNothing() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads playback on resume when shouldShowAds allows it, which by default means the
        // presenter is not stopped.
        if (shouldShowAds()) {
            loadPlayback();
        }
    }

    @Override
    protected Observable loadEpgData() {
        // distinctUntilChanged stops a repeated setEpgId with the same id from refetching; the
        // reload triggers below still refetch it.
        Observable epgIdStream = this.epgIdSubject.distinctUntilChanged();
        // Invalidation, state events and filtered subscription-setting changes all map to true.
        // The merged just(false) supplies a flag on subscription, so the first fetch need not wait
        // for a trigger.
        Observable enabledStream = EpgManager.getEpgInvalidated()
                .mergeWith(this.stateSubject)
                .mergeWith(SubscriptionSettingsCache.Companion.getInstance().observeFiltered())
                .map(value -> alwaysTrue(value))
                .mergeWith(Observable.just(false));

        Function2 pairMapper = IdFlagPairMapper.INSTANCE;
        Observable combined = Observable.combineLatest(epgIdStream, enabledStream, (value, other) -> combineToPair(pairMapper, value, other));

        Function1 retryBuilder = new RetryStreamBuilder();
        // switchMapMaybe cancels a fetch still in progress when a new id or trigger arrives, so
        // only the latest pair can deliver EpgData.
        Observable retried = combined.switchMapMaybe(value -> applyMaybeMapper(retryBuilder, value));
        Intrinsics.checkNotNullExpressionValue(retried, "switchMapMaybe(...)");
        return retried;
    }

    /**
     * Builds the fetch chain for one id and flag pair. Details are fetched with the flag, assets
     * without an id are dropped, the channel is looked up, non-playable data is dropped,
     * EpgDataSourceBuilder checks support, and the empty EpgData is emitted when nothing is left.
     */
    private final class RetryStreamBuilder extends Lambda implements Function1 {
        RetryStreamBuilder() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            return buildRetrySource((Pair) value);
        }

        public final MaybeSource buildRetrySource(Pair pair) {
            Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
            String epgId = (String) pair.component1();
            Boolean enabled = (Boolean) pair.component2();

            Maybe source = EpgManager.fetchEpgDetails(epgId, enabled);

            Function1 availableFilter = AvailableAssetFilter.INSTANCE;
            Maybe assets = source.filter(value -> testBoolean(availableFilter, value));

            Function1 channelMapper = AssetToChannelMapper.INSTANCE;
            Maybe channels = assets.flatMap(value -> mapToMaybeSource(channelMapper, value));

            Function1 playableFilter = EpgDataPlayableFilter.INSTANCE;
            Maybe playable = channels.filter(value -> testEnabled(playableFilter, value));

            // A 90-second timeout on the main thread and any error both become completion, and
            // doOnComplete then restarts live playback. This also happens when an earlier filter
            // left the Maybe empty, because that completes the same way.
            Maybe withTimeout = playable.timeout(90L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .onErrorComplete()
                    .doOnComplete(() -> reloadOnTimeout(ObroBexPresenter.this));

            Function1 sourceBuilder = new EpgDataSourceBuilder(ObroBexPresenter.this);

            Maybe built = withTimeout.flatMap(value -> mapToSourceMaybe(sourceBuilder, value));

            Function1 startTrigger = new EpgStartTrigger(ObroBexPresenter.this);

            // Loading is shown when the chain is subscribed and hidden in doFinally, whether it
            // emits, completes or is cancelled by switchMapMaybe.
            Maybe triggered = built.doOnSubscribe(value -> consumeRetry(startTrigger, value));

            // defaultIfEmpty makes each fetch end with a value, so an unsupported or missing
            // programme still pushes the empty EpgData downstream.
            return triggered.doFinally(() -> stopOnRetry(ObroBexPresenter.this))
                    .defaultIfEmpty(BasePlaybackControlViewModel.EpgData.Companion.getEmpty());
        }

        private static final boolean testBoolean(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (Boolean) function.invoke(value);
        }

        private static final MaybeSource mapToMaybeSource(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (MaybeSource) function.invoke(value);
        }

        private static final boolean testEnabled(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (Boolean) function.invoke(value);
        }

        /**
         * Restarts live playback, passing only the trailing true flag explicitly. It runs after a
         * timeout, an error or an empty result.
         */
        private static final void reloadOnTimeout(ObroBexPresenter presenter) {
            Intrinsics.checkNotNullParameter(presenter, "this$0");
            epg.ObroBexPresenter.playLive$default(presenter, null, false, null, null, true, 15, null);
        }

        private static final MaybeSource mapToSourceMaybe(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (MaybeSource) function.invoke(value);
        }

        private static final void consumeRetry(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            function.invoke(value);
        }

        private static final void stopOnRetry(ObroBexPresenter presenter) {
            Intrinsics.checkNotNullParameter(presenter, "this$0");
            presenter.hideLoading();
        }
    }

    public final void releaseAds() {
        adsManager.skipCurrentMarker();
    }

    @Override
    public void seekTo(long position) {
        // The marker strategy and the view see the new position before the base seek runs; onSeek
        // then stores it in positionSubject.
        showSeekPosition(position);
        onSeek(position);
    }

    @Override
    public Observable<ObroBexInfo> getEpgInfoStream() {
        return this.epgStream;
    }

    @Override
    public BehaviorSubject getPlaybackInfo() {
        return super.getPlaybackInfo();
    }

    @Override
    public void onSeekEnd() {
        SeekHandler.SeekCallback.DefaultCallbacks.onSeekEnd(this);
    }

    @Override
    protected void onStreamEnded() {
        onCompleted();
    }

    @Override
    public boolean hasPlayableAsset() {
        EpgBaseAsset asset = (EpgBaseAsset) getEpgSubject().getValue();
        // There is a playable asset only when the current asset has an id and its status is not
        // None; no asset or no id gives false.
        if (asset != null && asset.hasId()) {

            return resolveAssetState(asset) != ProgramStatus.None;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // When marker handling consumes the key, the base class never sees it; onKeyUp and
        // onKeyEvent follow the same rule.
        if (adsManager.onKeyDown(event)) return true;
        return super.onKeyDown(event);
    }

    public final void setEpgId(String epgId) {
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        // Each call emits, but loadEpgData ignores a repeat of the current id.
        this.epgIdSubject.onNext(epgId);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // playNext reports whether a following programme was started; the subclass gets
        // onPlaybackCompleted only when none was.
        if (!playNext(PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE)) {
            onPlaybackCompleted();
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (adsManager.onKeyUp(event)) return true;
        return super.onKeyUp(event);
    }

    public final void setPosition(long position) {
        this.positionSubject.onNext(position);
    }

    @Override
    public void onKeyAction(KeyAction event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Every key action first cancels pending marker work, and the base class always receives
        // the action afterwards.
        adsManager.cancelPending();
        if (event instanceof KeyAction.Stop) {
            BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
            EpgAsset asset = epgData != null ? toEpgAsset(epgData) : null;
            boolean isReplay = asset != null && EpgAssetUtils.isReplayable(asset);
            // Replayable assets go back to live only when allowRecovery permits; other assets
            // always do, and for them the flag passed is true.
            if (!isReplay || allowRecovery()) {
                EpgChannel channel = epgData != null ? epgData.getChannel() : null;
                // A missing channel or channel id becomes an empty string.
                String channelId = channel != null ? channel.getId() : null;
                epg.ObroBexPresenter.playLive$default(
                        this,
                        channelId == null ? "" : channelId,
                        !isReplay,
                        null,
                        PlaybackEntryPoint.Epg.Playback.ActionStop.INSTANCE,
                        false,
                        20,
                        null
                );
            }
        } else if (event instanceof KeyAction.Previous) {
            playPrevious(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE);
        } else if (event instanceof KeyAction.Next) {
            playNext(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
        }
        super.onKeyAction(event);
    }

    protected boolean shouldShowAds() {
        // Ads and playback load only while the presenter is not stopped.
        return !isStopped();
    }

    @Override
    protected void onPlaybackError(PlaybackException exception) {
        // Errors that arrive after stopping are ignored.
        if (!isStopped()) {
            PlaybackInfo info = (PlaybackInfo) getPlaybackInfo().getValue();
            if (info != null) {
                // Without a positive duration and a non-negative position, the near-end check is
                // skipped.
                if (info.getDuration() <= 0 || info.getPosition() < 0) info = null;
                // For example, a duration of 3,600,000 and a position of 3,595,000 leave 5,000 ms,
                // within the 6,000 limit, so the error completes the programme.
                if (info != null) {
                    // an error in the last seconds counts as the end of the programme
                    if (info.getDuration() - info.getPosition() <= TimeUnit.SECONDS.toMillis(6L)) {
                        onCompleted();
                        return;
                    }
                }
            }

            // The error is reported only when the base retry declines to retry.
            if (!BasePlaybackControlViewModel.retryPlayback$default(this, false, 1, null)) {
                reportPlaybackError(exception);
            }
        }
    }

    protected boolean allowRecovery() {
        // Subclasses return false to stop replayable assets from falling back to live on Stop.
        return true;
    }

    @Override
    public void onBack() {
        handleBackPressed();
    }

    @Override
    public void onPlaybackInfoChanged(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.onPlaybackInfoChanged(info);
        // The controls get each info before the state handling below.
        getControls().updateInfo(info);
        switch (info.getState()) {
            case Idle:
            case Preparing:
                // A new load clears the flag so its first Ready does not overwrite the requested
                // start position.
                this.hasStarted = false;
                break;

            case Completed:
                // A finished programme is recorded at its full duration.
                setPosition(info.getDuration());
                break;

            case Ready:
                if (this.hasStarted) {
                    setPosition(info.getPosition());
                }
                break;

            default:
                break;
        }

        // The marker strategy sees the info after the position has been updated.
        this.adsManager.onPlaybackInfo(info);
    }

    @Override
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Errors the base class handles are not reported again. Otherwise a load error for an
        // asset with an id is reported and counted as handled, and false leaves it unhandled.
        if (super.onLoadError(event)) return true;

        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (epgData != null) {
            EpgAsset asset = toEpgAsset(epgData);
            if (asset != null && asset.hasId()) {
                ErrorReporter.instance
                        .reportEvent(
                                asset.getId(),
                                AssetType.EpgAsset,
                                event.getUrl(),
                                event.getErrorMessage(),
                                event.getExtra(),
                                "teleteka"
                        )
                        .send();
                return true;
            }
        }
        return false;
    }

    @Override
    public Integer[] getHandledKeyCodes() {
        return super.getHandledKeyCodes();
    }

    @Override
    protected void release() {
        super.release();
        // Markers are released after the base release.
        this.adsManager.release();
    }

    @Override
    protected void onPlaybackStarted() {
        super.onPlaybackStarted();
        if (!this.hasStarted) {
            this.hasStarted = true;
        }
    }

    @Override
    protected void onStandBy() {
        super.onStandBy();
        // Stand-by behaviour follows the app-wide default action; action values other than the two
        // handled here do nothing more.
        StreamAction action = AppSettings.instance.getDefaultAction();
        switch (action) {
            case GoToLive:
                BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
                String channelId = null;
                if (epgData != null) {
                    EpgChannel channel = epgData.getChannel();
                    if (channel != null) {
                        // A channel without an asset id, or a hidden channel, is not reused, so
                        // live playback gets an empty channel id.
                        if (!channel.hasAssetId() || channel.isHidden()) channel = null;
                        channelId = channel != null ? channel.getId() : null;
                    }
                }
                epg.ObroBexPresenter.playLive$default(
                        this,
                        channelId == null ? "" : channelId,
                        false,
                        null,
                        PlaybackEntryPoint.Epg.StandBy.INSTANCE,
                        false,
                        22,
                        null
                );
                break;

            case DoNothing:
                BasePlaybackControlViewModel.EpgData currentData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
                // Playback stays only for playable data on a visible channel; otherwise it goes to
                // live with the channel argument left at its default.
                if (currentData != null && currentData.isPlayable() && !currentData.getChannel().isHidden()) {
                    onDoNothing();
                    break;
                }
                epg.ObroBexPresenter.playLive$default(this, null, false, null, PlaybackEntryPoint.Epg.StandBy.INSTANCE, false, 23, null);
                break;
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.adsManager.consumeKeyEvent(event)) return true;
        return super.onKeyEvent(event);
    }

    @Override
    protected void onSeek(long position) {
        super.onSeek(position);
        // The base seek runs first, then the position is stored.
        setPosition(position);
    }

    @Override
    protected void loadPlayback() {
        // Cancels a load still in progress so only one ads and playback load runs at a time.
        getReloadDisposable().dispose();

        // A failing or empty ads-config lookup falls back to the default config, so the next step
        // always receives a config.
        Maybe config = AdsRepository.INSTANCE.getImaAdsConfig()
                .onErrorComplete()
                .defaultIfEmpty(ImaAdsConfig.Companion.getDefault());

        Function1 adsStreamBuilder = new AdsStreamBuilder();
        // AdsStreamBuilder waits for playable EpgData and an entry point, then yields the config
        // paired with the loaded PlaybackData.
        Maybe withAds = config.flatMap(value -> mapToMaybe(adsStreamBuilder, value));

        Function1 onAdsSubscribed = new Function1() {
            @Override
            public Object invoke(Object value) {
                onAdsSubscribed((Disposable) value);
                return Unit.INSTANCE;
            }

            public final void onAdsSubscribed(Disposable disposable) {
                ObroBexPresenter.this.onBeforeAds();
                ObroBexPresenter.this.showLoading();
            }
        };

        Maybe subscribed = withAds.doOnSubscribe(value -> consumeValue(onAdsSubscribed, value));

        // Completion without a value means nothing was loaded; onPrepare handles that case.
        Maybe refreshed = subscribed.doOnComplete(() -> refreshOnStart(ObroBexPresenter.this));

        Function1 onAdsError = new Function1() {
            @Override
            public Object invoke(Object value) {
                onAdsError((Throwable) value);
                return Unit.INSTANCE;
            }

            public final void onAdsError(Throwable error) {
                ObroBexPresenter.this.onAdsFailed();
            }
        };

        // doOnError sits before onErrorComplete so onAdsFailed sees the error before it is
        // swallowed; the subscriber therefore gets no error.
        Maybe errored = refreshed.doOnError(value -> consumeResult(onAdsError, value))
                .doFinally(() -> disposeOnFinish(ObroBexPresenter.this))
                .onErrorComplete();

        Function1 onAdsLoaded = new Function1() {
            @Override
            public Object invoke(Object value) {
                onAdsLoaded((Pair) value);
                return Unit.INSTANCE;
            }

            public final void onAdsLoaded(Pair pair) {
                ImaAdsConfig config = (ImaAdsConfig) pair.component1();
                PlaybackData data = (PlaybackData) pair.component2();

                ObroBexListener listener = (ObroBexListener) ObroBexPresenter.this.getViewRef().get();
                if (listener != null) {
                    Intrinsics.checkNotNull(config);
                    listener.onAdsConfigReady(config);
                }

                ObroBexPresenter presenter = ObroBexPresenter.this;
                // A negative stored position, such as the default -1, starts playback at 0.
                data.setStartPosition(RangesKt.coerceAtLeast(presenter.getSavedPosition(), 0L));
                Intrinsics.checkNotNullExpressionValue(data, "also(...)");
                presenter.startPlayback(data);
            }
        };

        // The disposable is kept as the reload disposable, which the next loadPlayback disposes,
        // and among the presenter's disposables for cleanup.
        Disposable disposable = errored.subscribe(value -> consumeEvent(onAdsLoaded, value));

        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        setReloadDisposable(disposable);
        addDisposable(disposable);
    }

    private final class AdsStreamBuilder extends Lambda implements Function1 {
        AdsStreamBuilder() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            return createAdsStream((ImaAdsConfig) value);
        }

        public final MaybeSource createAdsStream(ImaAdsConfig adsConfig) {
            Intrinsics.checkNotNullParameter(adsConfig, "adsConfig");

            Observable source = ObroBexPresenter.this.getEpgDataStream();
            Function1 playableCheck = EpgDataPlayableCheck.INSTANCE;
            Observable playable = source.filter(value -> testAdsEnabled(playableCheck, value));

            // Only the first entry point is used; combineLatest pairs it with each playable
            // EpgData until firstElement takes the first pair.
            Observable entryPoints = ObroBexPresenter.this.getEntryPointSubject()
                    .firstElement()
                    .toObservable();

            Function2 pairer = EpgEntryPointPairer.INSTANCE;
            Maybe paired = Observable.combineLatest(
                    playable,
                    entryPoints,
                    (value, other) -> combineAdsPair(pairer, value, other)
            ).firstElement();

            Function1 starter = new ObroBexStarter(ObroBexPresenter.this);
            Maybe started = paired.flatMap(value -> mapAdsToMaybe(starter, value));

            Function1 configPairer = new AdsConfigPairer(adsConfig);
            return started.map(value -> mapPairFirst(configPairer, value));
        }

        private static final boolean testAdsEnabled(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (Boolean) function.invoke(value);
        }

        private static final Pair combineAdsPair(Function2 function, Object value, Object other) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            Intrinsics.checkNotNullParameter(other, "p1");
            return (Pair) function.invoke(value, other);
        }

        private static final MaybeSource mapAdsToMaybe(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (MaybeSource) function.invoke(value);
        }

        private static final Pair mapPairFirst(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (Pair) function.invoke(value);
        }
    }

    /**
     * Called by EpgDataSourceBuilder when a loaded asset fails isSupportedAsset.
     */
    protected abstract void onObroBexStart(EpgAsset epgAsset);

    /**
     * Called from onCompleted when no next programme could be played.
     */
    protected abstract void onPlaybackCompleted();

    public interface ObroBexListener extends epg.ObroBexPresenter.EpgPresenterView {
        /**
         * Receives the config before startPlayback is called for the same load.
         */
        void onAdsConfigReady(ImaAdsConfig config);

        /**
         * Called from seekTo with the new position.
         */
        void onPositionUpdate(long positionMs);
    }
}

/*
 * Playback-control view model for EPG content that turns the current EPG data into menu actions
 * and navigation requests for Teleteka, archive and live playback. onStart waits for the first
 * playable item on a visible channel, then starts a loop that passes the latest playable data to
 * the subclass's onEpgSelected on the main thread, every 10 seconds and on each change. Two
 * Disposable fields keep each subscription single: onStop and onCleared dispose both, and
 * playNewChannel drops the first-item wait and starts the loop if none is live. The navigation
 * methods find an activity component through the view's Context and return false or do nothing
 * when any link is missing. The static ...WithDefaults methods fill omitted arguments from a
 * bitmask.
 */
package epg;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import accident.view.AccidentUtils;
import app.playback21.PlaybackAction;
import android.content.Context;
import io.reactivex.disposables.Disposable;
import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import app.epg.model.DetailsLevel;
import epg.display.EpgChannelFormatter;
import app.epg.EpgManager;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.epg12.ProgramStatus;
import app.ext.ContextKt;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.navigation2.DetailProvider;
import app.format.BasePlaybackControlViewModel;
import app.playback13.PlaybackNavHolder;
import viewmodel.BaseViewModel;
import app.viewstate.ViewStateStore;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;

public abstract class ObroBexPresenter extends BasePlaybackControlViewModel {
    /**
     * onStart and subscribeToEpgUpdates build a new subscription only while the stored handle
     * reports isDisposed(). Both fields start from Disposables.disposed().
     */
    private Disposable updateSubscription = Disposables.disposed();
    /**
     * Holds the 10-second EPG loop from subscribeToEpgUpdates, while updateSubscription holds
     * onStart's one-shot wait for the first playable item.
     */
    private Disposable epgDataSubscription = Disposables.disposed();

    /**
     * Bit 2 sets startPosition to -1, bit 4 sets showEpg to false, and bit 8 sets the entry point
     * to PlaybackEntryPoint.Null. epgId has no default, so bit 1 is never read. A non-null marker
     * always throws.
     */
    public static boolean playArchiveWithDefaults(ObroBexPresenter presenter, String epgId, long startPosition, boolean showEpg, PlaybackEntryPoint playbackEntryPoint, int mask, Object marker) {
        // With a null marker, defaults are filled in and playArchive is called on presenter, so a
        // subclass override still runs. Example: mask = 6 (2 + 4) sends startPosition -1 and
        // showEpg false with the given epgId and entry point.
        if (marker == null) {
            if ((mask & 2) != 0) {
                startPosition = -1;
            }
            if ((mask & 4) != 0) {
                showEpg = false;
            }
            if ((mask & 8) != 0) {
                playbackEntryPoint = PlaybackEntryPoint.Null.INSTANCE;
            }
            return presenter.playArchive(epgId, startPosition, showEpg, playbackEntryPoint);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playArchive");
    }

    /**
     * Same bit layout and dispatch as playArchiveWithDefaults, ending in playAsset.
     * playPrimaryAsset and playSecondaryAsset pass mask = 2, so their 0L start becomes -1 while
     * showEpg = true and their entry point are kept.
     */
    public static boolean playAssetWithDefaults(ObroBexPresenter presenter, EpgBaseAsset asset, long startPosition, boolean showEpg, PlaybackEntryPoint playbackEntryPoint, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                startPosition = -1;
            }
            if ((mask & 4) != 0) {
                showEpg = false;
            }
            if ((mask & 8) != 0) {
                playbackEntryPoint = PlaybackEntryPoint.Null.INSTANCE;
            }
            return presenter.playAsset(asset, startPosition, showEpg, playbackEntryPoint);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playAsset");
    }

    /**
     * Bit 1 sets channelId to "", bit 2 turns off the toggle, bit 4 gives an empty excluded-type
     * array, bit 8 gives PlaybackEntryPoint.Null, and bit 16 turns off the accident toast. For
     * example, mask = 20 (16 + 4) keeps the given id, toggle flag and entry point. A non-null marker
     * always throws.
     */
    public static boolean playLiveWithDefaults(ObroBexPresenter presenter, String channelId, boolean shouldToggleChannel, ChannelType[] excludedTypes, PlaybackEntryPoint playbackEntryPoint, boolean showAccident, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 1) != 0) {
                channelId = "";
            }
            if ((mask & 2) != 0) {
                shouldToggleChannel = false;
            }
            if ((mask & 4) != 0) {
                excludedTypes = new ChannelType[0];
            }
            if ((mask & 8) != 0) {
                playbackEntryPoint = PlaybackEntryPoint.Null.INSTANCE;
            }
            if ((mask & 16) != 0) {
                showAccident = false;
            }
            // Called on presenter, so a subclass override of playLive receives the filled-in
            // arguments.
            return presenter.playLive(channelId, shouldToggleChannel, excludedTypes, playbackEntryPoint, showAccident);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playLive");
    }

    /** The default-argument bridge under the name the subclasses call. */
    public static boolean playLive$default(ObroBexPresenter presenter, String channelId, boolean shouldToggleChannel, ChannelType[] excludedTypes, PlaybackEntryPoint playbackEntryPoint, boolean showAccident, int mask, Object marker) {
        return playLiveWithDefaults(presenter, channelId, shouldToggleChannel, excludedTypes, playbackEntryPoint, showAccident, mask, marker);
    }

    /**
     * Adapts the ChannelUpdatedHandler in openChannelInfo to the RxJava success callback and
     * discards the function's result.
     */
    private static final void forwardChannelUpdate(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * Filter adapter for onStart: rejects a null element and unboxes the Boolean returned by
     * PlayableEpgFilter.
     */
    private static final boolean testPlayable(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Boolean) function1.invoke(value);
    }

    /**
     * Success-callback adapter for onStart's firstElement subscription; the result is discarded.
     */
    private static final void forwardFirstEpg(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    private final void subscribeToEpgUpdates() {
        // Returns while a previous loop is still live, so calls from refreshEpg and playNewChannel
        // never stack two loops on the same stream.
        if (!this.epgDataSubscription.isDisposed()) {
            return;
        }
        // Re-emits the latest playable EPG data every 10 seconds
        Observable timer = Observable.interval(0L, 10L, TimeUnit.SECONDS);
        Observable epgStream = getEpgDataStream();
        EpgDataFilter dataFilter = EpgDataFilter.instance;
        Observable hasEpg = epgStream.filter(o -> testHasData(dataFilter, o)).distinctUntilChanged();
        // combineLatest emits only after both sources have a value. Example: tick 0 fires at once,
        // and playable data arriving at 3 s is emitted at 3 s, then again at 10 s and 20 s with
        // the same data; a changed item arriving at 14 s is emitted at 14 s. distinctUntilChanged
        // keeps repeated equal data from adding extra emissions.
        EpgSelectZipper zipper = EpgSelectZipper.instance;
        // EpgSelectZipper discards the tick and returns the EPG data. The callback given to doOnDispose
        // resets ViewStateStore to the empty ViewState.
        Observable loop = Observable.combineLatest(timer, hasEpg, (o, o1) -> selectEpg(zipper, o, o1)).observeOn(AndroidSchedulers.mainThread()).doOnDispose(() -> resetViewState());
        final class EpgSelectedHandler extends Lambda implements Function1 {
            EpgSelectedHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                handle((BasePlaybackControlViewModel.EpgData) o);
                return Unit.INSTANCE;
            }

            public final void handle(BasePlaybackControlViewModel.EpgData data) {
                ObroBexPresenter presenter = ObroBexPresenter.this;
                Intrinsics.checkNotNull(data);
                presenter.onEpgSelected(data);
            }
        }
        // observeOn(mainThread) above means this handler, and so onEpgSelected, runs on the
        // Android main thread.
        Function1 handler = new EpgSelectedHandler();
        Disposable subscribeTo = loop.subscribe(o -> forwardEpgSelected(handler, o));
        Intrinsics.checkNotNullExpressionValue(subscribeTo, "subscribe(...)");
        // Kept so that the guard at the top, onStop and onCleared can check or dispose this loop.
        this.epgDataSubscription = subscribeTo;
    }

    /**
     * Filter adapter for subscribeToEpgUpdates: rejects a null element and unboxes EpgDataFilter's
     * Boolean.
     */
    private static final boolean testHasData(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Boolean) function1.invoke(value);
    }

    /**
     * Combiner adapter for combineLatest: rejects a null tick or null data and casts
     * EpgSelectZipper's result back to EpgData.
     */
    private static final BasePlaybackControlViewModel.EpgData selectEpg(Function2 function2, Object tick, Object epgData) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(tick, "p0");
        Intrinsics.checkNotNullParameter(epgData, "p1");
        return (BasePlaybackControlViewModel.EpgData) function2.invoke(tick, epgData);
    }

    /**
     * The result of onErrorComplete().subscribe() is not kept.
     */
    private static final void resetViewState() {
        ViewState viewState = ViewState.Companion.getEmpty();
        // onErrorComplete turns a failure of setViewState into completion, so the subscribe with
        // no callbacks has no error to report.
        ViewStateStore.INSTANCE.setViewState(viewState).onErrorComplete().subscribe();
    }

    /**
     * Adapts EpgSelectedHandler to the loop's RxJava callback and discards the result.
     */
    private static final void forwardEpgSelected(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * Static entry used by onStart's first-item handler; it starts the loop only when none is
     * live.
     */
    public static final void refreshEpg(ObroBexPresenter presenter) {
        presenter.subscribeToEpgUpdates();
    }

    /**
     * Non-playable data gives an immutable empty list. Playable data gives, in order: a favourite
     * toggle for a visible channel, an episodes entry for a visible non-Radio channel, then the
     * base class's buildMenuItems entries. Example: a visible Radio channel gets FavoriteAction
     * followed by the base items, and a hidden channel gets only the base items.
     */
    protected List buildOptions(final BasePlaybackControlViewModel.EpgData data, final boolean favorite, boolean trackOptions, boolean settings) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (data.isPlayable()) {
            ArrayList newList = new ArrayList();
            if (!data.getChannel().isHidden()) {
                final class FavoriteHandler extends Lambda implements Function1 {
                    FavoriteHandler() {
                        super(1);
                    }

                    public final void handle(PlaybackAction it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Passes the inverse of favorite, the value the FavoriteAction was built with, so
                        // pressing it flips that state.
                        ObroBexPresenter.this.openChannelInfo(data, !favorite);
                    }

                    @Override
                    public Object invoke(Object action) {
                        handle((PlaybackAction) action);
                        return Unit.INSTANCE;
                    }
                }
                newList.add(new PlaybackAction.FavoriteAction(favorite, this.wrapHandler(new FavoriteHandler())));
            }
            if (!data.getChannel().isHidden() && data.getChannel().getType() != ChannelType.Radio) {
                final class EpisodesHandler extends Lambda implements Function1 {
                    EpisodesHandler() {
                        super(1);
                    }

                    public final void handle(PlaybackAction it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        ObroBexPresenter.this.openCurrentEpg();
                    }

                    @Override
                    public Object invoke(Object action) {
                        handle((PlaybackAction) action);
                        return Unit.INSTANCE;
                    }
                }
                newList.add(new PlaybackAction.EpgEpisodesAction(this.wrapHandler(new EpisodesHandler())));
            }
            newList.addAll(super.buildMenuItems(data, trackOptions, settings));
            return newList;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Called on the main thread for each loop emission, which includes the same data again every
     * 10 seconds.
     */
    protected abstract void onEpgSelected(BasePlaybackControlViewModel.EpgData data);

    /**
     * Never returns null: a baseEpg that is null or is not an EpgAsset yields EpgAsset's empty
     * companion value.
     */
    protected final EpgAsset toEpgAsset(BasePlaybackControlViewModel.EpgData epgData) {
        Intrinsics.checkNotNullParameter(epgData, "<this>");
        EpgBaseAsset baseEpg = epgData.getBaseEpg();
        EpgAsset asset = null;
        if (baseEpg instanceof EpgAsset) {
            asset = (EpgAsset) baseEpg;
        }
        if (asset == null) {
            asset = EpgAsset.Companion.getEmpty();
        }
        return asset;
    }

    /**
     * Does nothing unless getEpgDataSubject() holds playable data.
     */
    public void openCurrentEpg() {
        BasePlaybackControlViewModel.EpgData playableData;
        playableData = (BasePlaybackControlViewModel.EpgData) this.getEpgDataSubject().getValue();
        if (playableData != null) {
            if (playableData.isPlayable()) {
                // openEpgAsset may then close this presenter.
                openEpgAsset(toEpgAsset(playableData));
            }
        }
    }

    /**
     * Navigates to the EPISODES info screen for asset. If the view reference is cleared, its
     * Context is null or no activity component is found, it does nothing and does not close.
     * close() runs only after navigate.
     */
    public void openEpgAsset(EpgAsset asset) {
        BaseViewModel.PlaybackView playbackView;
        Intrinsics.checkNotNullParameter(asset, "asset");
        playbackView = (EpgPresenterView) this.getViewRef().get();
        if (playbackView != null) {
            Context context = playbackView.getContext();
            if (context != null) {
                DetailProvider activityComponent = ContextKt.findActivityComponent(context);
                if (activityComponent != null) {
                    activityComponent.navigate(new EpgNavState.InfoNavState(new EpgNavArgs.Info(asset, DetailsLevel.EPISODES, this.getContentType(), true)));
                    this.close();
                }
            }
        }
    }

    /**
     * Returns true only after navigating with archive arguments, and false when the view, its
     * Context or the activity component is missing. Player index, duration and content type are
     * read from this presenter at call time.
     */
    public boolean playArchive(String epgId, long startPosition, boolean showEpg, PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        BaseViewModel.PlaybackView view = (EpgPresenterView) this.getViewRef().get();
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                DetailProvider activityComponent = ContextKt.findActivityComponent(context);
                if (activityComponent != null) {
                    int playerIndex = this.getPlayerIndex();
                    long playerDurationMs = this.getPlayerDurationMs();
                    EpgListKind contentType = this.getContentType();
                    PlaybackNavArgs.Epg.Archive archive = new PlaybackNavArgs.Epg.Archive(entryPoint, epgId, startPosition, playerIndex, playerDurationMs, showEpg, contentType);
                    activityComponent.navigate(new PlaybackNavHolder(archive));
                    return true;
                }
            }
        }
        return false;
    }

    public boolean playAsset(EpgBaseAsset asset, long startPosition, boolean showEpg, PlaybackEntryPoint entryPoint) {
        boolean playLiveWithDefaults;
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        playLiveWithDefaults = false;
        // resolveAssetState picks the route. ProgramStatus.None, for an asset without an id or one
        // matching none of the checks, reaches default and returns false without navigating.
        ProgramStatus status = this.resolveAssetState(asset);
        switch (status) {
            case Teleteka:
                playLiveWithDefaults = playTeleteka(asset.getId(), startPosition, showEpg, entryPoint);
                break;
            case Archive:
                playLiveWithDefaults = playArchive(asset.getId(), startPosition, showEpg, entryPoint);
                break;
            case Live:
                // mask 20 = 16 + 4 replaces the null excludedTypes with an empty array, so
                // playLive's null check passes, and sets showAccident to false. channelId,
                // entryPoint and showEpg, which is passed as shouldToggleChannel, are kept.
                playLiveWithDefaults = playLiveWithDefaults(this, asset.getChannelId(), showEpg, null, entryPoint, false, 20, null);
                break;
            default:
                break;
        }
        return playLiveWithDefaults;
    }

    @Override
    public void handleNavigationKey() {
        BasePlaybackControlViewModel.loadPlaybackData$default(this, false, null, true, false, 10, null);
    }

    /**
     * Unlike the other play methods, it still looks up the activity component when the view or
     * Context is null, passing null on. The accident toast is shown before that lookup, so it can
     * appear even when false is returned.
     */
    public boolean playLive(String channelId, boolean shouldToggleChannel, ChannelType[] excludedTypes, PlaybackEntryPoint entryPoint, boolean showAccident) {
        BaseViewModel.PlaybackView view;
        PlaybackNavArgs.Epg.Live live;
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(excludedTypes, "excludedTypes");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        view = (EpgPresenterView) this.getViewRef().get();
        Context context;
        if (view != null) {
            context = view.getContext();
        } else {
            context = null;
        }
        if (showAccident) {
            AccidentUtils.instance.showToast(context);
        }
        DetailProvider activityComponent = ContextKt.findActivityComponent(context);
        if (activityComponent == null) {
            return false;
        }
        // An empty channelId sends -1 for both player values. Example: channelId "" gives
        // playerIndex -1 and playerDurationMs -1L, while any non-empty id reads both from the
        // current player.
        int playerIndex = channelId.length() > 0 ? this.getPlayerIndex() : -1;
        long playerDurationMs = channelId.length() > 0 ? this.getPlayerDurationMs() : -1L;
        List list = ArraysKt.toList(excludedTypes);
        EpgListKind contentType = this.getContentType();
        live = new PlaybackNavArgs.Epg.Live(entryPoint, channelId, "", playerIndex, playerDurationMs, shouldToggleChannel, contentType, list);
        activityComponent.navigate(new PlaybackNavHolder(live));
        return true;
    }

    @Override
    protected Maybe loadAdjacentEpgsForChannel(BasePlaybackControlViewModel.EpgData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Maybe fetchAdjacentEpg = EpgManager.fetchAdjacentEpg(toEpgAsset(data).getId());
        Intrinsics.checkNotNullExpressionValue(fetchAdjacentEpg, "fetchAdjacentEpg(...)");
        return fetchAdjacentEpg;
    }

    @Override
    protected void onPlaybackDataLoaded(BasePlaybackControlViewModel.EpgData epgData) {
        Intrinsics.checkNotNullParameter(epgData, "data");
        super.onPlaybackDataLoaded(epgData);
        if (epgData.isPlayable()) {
            if (!epgData.getChannel().isHidden()) {
                EpgManager.updateAsset(toEpgAsset(epgData));
            }
        }
    }

    @Override
    protected void playNewChannel(BasePlaybackControlViewModel.EpgData epgData) {
        Intrinsics.checkNotNullParameter(epgData, "data");
        super.playNewChannel(epgData);
        if (epgData.isPlayable()) {
            EpgManager.updateAsset(toEpgAsset(epgData));
        }
        this.updateSubscription.dispose();
        subscribeToEpgUpdates();
    }

    /**
     * Plays the asset held by getEpgSubject. Returns false without navigating when the subject
     * holds nothing or holds an asset without an id.
     */
    public boolean playPrimaryAsset(PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) this.getEpgSubject().getValue();
        if (epgBaseAsset != null) {
            if (epgBaseAsset.hasId()) {
                return playAssetWithDefaults(this, epgBaseAsset, 0L, true, entryPoint, 2, null);
            }
        }
        return false;
    }

    /**
     * Same as playPrimaryAsset, but reads getEpgAssetSubject.
     */
    public boolean playSecondaryAsset(PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) this.getEpgAssetSubject().getValue();
        if (epgBaseAsset != null) {
            if (epgBaseAsset.hasId()) {
                return playAssetWithDefaults(this, epgBaseAsset, 0L, true, entryPoint, 2, null);
            }
        }
        return false;
    }

    /**
     * Same lookup chain and true/false rule as playArchive, but navigates with Teleteka arguments.
     */
    public boolean playTeleteka(String epgId, long startPosition, boolean showEpg, PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        BaseViewModel.PlaybackView view = (EpgPresenterView) this.getViewRef().get();
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                DetailProvider activityComponent = ContextKt.findActivityComponent(context);
                if (activityComponent != null) {
                    int playerIndex = this.getPlayerIndex();
                    long playerDurationMs = this.getPlayerDurationMs();
                    EpgListKind contentType = this.getContentType();
                    PlaybackNavArgs.Epg.Teleteka teleteka = new PlaybackNavArgs.Epg.Teleteka(entryPoint, epgId, startPosition, playerIndex, playerDurationMs, showEpg, false, contentType);
                    activityComponent.navigate(new PlaybackNavHolder(teleteka));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected ProgramStatus resolveAssetState(EpgBaseAsset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        if (!asset.hasId()) {
            return ProgramStatus.None;
        }
        if (EpgAssetUtils.isTeleteka(asset)) {
            return ProgramStatus.Teleteka;
        }
        if (EpgAssetUtils.isArchive(asset)) {
            return ProgramStatus.Archive;
        }
        if (EpgAssetUtils.isLiveBroadcast(asset) && EpgAssetUtils.hasLiveStream(asset)) {
            return ProgramStatus.Live;
        }
        return ProgramStatus.None;
    }

    /**
     * favorite is the state to set. The request is sent only when no earlier action subscription
     * is live, so a second press while one is pending is dropped. On success, if the view is still
     * present, it shows a message formatted from the returned channel and favorite.
     */
    public void openChannelInfo(BasePlaybackControlViewModel.EpgData epgData, final boolean favorite) {
        Intrinsics.checkNotNullParameter(epgData, "epgData");
        if (getActionSubscription().isDisposed()) {
            Single request = EpgManager.setFavorite(epgData.getChannel().getId(), favorite);
            final class ChannelUpdatedHandler extends Lambda implements Function1 {
                ChannelUpdatedHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    handle((EpgChannel) o);
                    return Unit.INSTANCE;
                }

                public final void handle(EpgChannel channel) {
                    EpgPresenterView view = (EpgPresenterView) ObroBexPresenter.this.getViewRef().get();
                    if (view != null) {
                        EpgChannelFormatter formatter = EpgChannelFormatter.instance;
                        Intrinsics.checkNotNull(channel);
                        BaseViewModel.PlaybackView.DefaultImpls.showMessage(view, formatter.formatChannelName(channel, favorite), null, 2, null);
                    }
                }
            }
            Function1 handler = new ChannelUpdatedHandler();
            Disposable subscription = request.subscribe(o -> forwardChannelUpdate(handler, o));
            Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
            // Stored so that the isDisposed guard above sees the pending request until it
            // completes.
            setActionSubscription(subscription);
        }
    }

    @Override
    protected void openFullInfo() {
        BaseViewModel.PlaybackView view = (EpgPresenterView) this.getViewRef().get();
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                DetailProvider activityComponent = ContextKt.findActivityComponent(context);
                if (activityComponent != null) {
                    BasePlaybackControlViewModel.EpgData playableData = (BasePlaybackControlViewModel.EpgData) this.getEpgDataSubject().getValue();
                    if (playableData != null && playableData.isPlayable()) {
                        activityComponent.navigate(new EpgNavState.InfoNavState(new EpgNavArgs.Info(toEpgAsset(playableData), DetailsLevel.FULL, this.getContentType(), true)));
                        this.close();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.updateSubscription.isDisposed()) {
            Observable epgStream = getEpgDataStream();
            PlayableEpgFilter filter = PlayableEpgFilter.instance;
            Maybe necessaryStream = epgStream.filter(o -> testPlayable(filter, o)).firstElement();
            final class FirstEpgHandler extends Lambda implements Function1 {
                FirstEpgHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    handle((BasePlaybackControlViewModel.EpgData) o);
                    return Unit.INSTANCE;
                }

                public final void handle(BasePlaybackControlViewModel.EpgData data) {
                    ObroBexPresenter.refreshEpg(ObroBexPresenter.this);
                }
            }
            Function1 handler = new FirstEpgHandler();
            Disposable subscribeTo = necessaryStream.subscribe(o -> forwardFirstEpg(handler, o));
            Intrinsics.checkNotNullExpressionValue(subscribeTo, "subscribe(...)");
            this.updateSubscription = subscribeTo;
        }
    }

    @Override
    public void onStop(boolean finishing) {
        super.onStop(finishing);
        this.updateSubscription.dispose();
        this.epgDataSubscription.dispose();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.updateSubscription.dispose();
        this.epgDataSubscription.dispose();
    }

    /**
     * The view reference is cast to this type before use, so the attached view must implement it.
     */
    public interface EpgPresenterView extends BasePlaybackControlViewModel.Listener {
    }
}

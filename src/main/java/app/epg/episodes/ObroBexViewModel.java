/*
 * Turns playback requests for an EPG asset, an episode playlist or a search list into a screen
 * state made of an icon, a title and a day-grouped list of stripe items. The requestPlaylist,
 * requestAsset and requestSearch methods push requests into a subject. The constructor's chain
 * drops a request equal to the one before it and skips disabled ones. mapRequest loads a
 * PlaybackItem through EpgManager, groupItems builds the list, and the result is published as a
 * replayed State stream while loadingState tracks each load. setView must be called before key
 * handling or click-to-play, because getView throws until then. Episode items get a click handler
 * that restarts the playlist at that episode and a DPAD_LEFT handler that toggles play and pause
 * on the view.
 */
package app.epg.episodes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import app.common.TimeRoundingKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import app.epg.EpgManager;
import app.epg.ui.EpisodeStripeItem;
import app.epg.ui.StripeItemFactory;
import app.stripe.items.TimestampStripeItem;
import app.res.ids3.StyleIds;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.navigation2.DetailProvider;
import app.playback13.PlaybackNavHolder;
import app.remote3.DigitCodeController;
import app.stripe5.StripeConfigProvider;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.epg12.ProgramStatus;
import stripe.ui.StripeLayout;
import handler.scheduler.AppSchedulers;

import android.content.Context;
import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.epg.episodes.navigation.EpgEpisodePlaylistPlaybackNavArgs;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.epg.EpgEpisodeList;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.search.epg.PrineZoList;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.subjects.BehaviorSubject;

public final class ObroBexViewModel extends ViewModel {
    /**
     * Set to TRUE when a load is subscribed and to FALSE when it ends, errors or is disposed;
     * states exposes this same object as read-only LiveData.
     */
    private final MutableLiveData loadingState;
    private final LiveData states;
    /**
     * Holds the latest request; being a BehaviorSubject, it replays that request when stateStream
     * is first subscribed, so a request sent before anyone observes is not lost, though only the
     * newest one survives.
     */
    private final BehaviorSubject requests;
    /**
     * One State per accepted request, shared by all subscribers and replaying the last State to
     * late ones.
     */
    private final Observable stateStream;
    /**
     * Gets the first look at each key event in onKeyEvent and is disposed in onCleared.
     */
    private final DigitCodeController keyEventHandler;
    /**
     * Held weakly, so get() can return null once the view is collected; every reader here checks
     * for that before use.
     */
    public WeakReference view;

    public ObroBexViewModel() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        this.loadingState = mutableLiveData;
        this.states = mutableLiveData;
        BehaviorSubject subject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.requests = subject;
        this.keyEventHandler = new DigitCodeController();
        // distinctUntilChanged compares with equals, and the request classes shown define none, so
        // it only drops the same request object sent twice in a row.
        Observable distinctRequests = this.requests.distinctUntilChanged();
        final Function1 requestLoader = new Function1() {
            // Builds the per-request pipeline: filter by isEnabled, load a PlaybackItem, turn it
            // into a State, and bracket the whole load with the loading flag.
            public final MaybeSource invoke2(PlaybackRequest inputData) {
                Intrinsics.checkNotNullParameter(inputData, "inputData");
                Maybe request = Maybe.just(inputData);
                final Function1 enabledFilter = new Function1() {
                    public final Boolean invoke2(PlaybackRequest it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Boolean.valueOf(it.isEnabled());
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke2((PlaybackRequest) value);
                    }
                };
                // A disabled request makes this Maybe empty, so the mapper below never runs and no
                // fetch is made.
                Maybe enabledRequest = request.filter(o -> (Boolean) enabledFilter.invoke(o));
                final Function1 requestMapper = new Function1() {
                    public final MaybeSource invoke2(PlaybackRequest it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return ObroBexViewModel.this.mapRequest(it);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke2((PlaybackRequest) value);
                    }
                };
                // defaultIfEmpty turns a filtered-out request into the empty PlaybackItem, so the
                // screen is reset to an empty state instead of keeping the previous request's
                // content.
                Maybe item = enabledRequest.flatMap(o -> (MaybeSource) requestMapper.invoke(o)).defaultIfEmpty(PlaybackItem.Companion.getEmpty());
                final Function1 stateMapper = new Function1() {
                    public final State invoke2(PlaybackItem data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // The items Pair is the current position plus the stripe list built by
                        // groupItems.
                        return new State(data.getImage(), data.getTitle(), ObroBexViewModel.this.groupItems(data));
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke2((PlaybackItem) value);
                    }
                };
                // onErrorComplete swallows a failure in mapping or grouping, so that request emits
                // no State but the outer stream keeps accepting requests.
                Maybe state = item.map(o -> (State) stateMapper.invoke(o)).onErrorComplete().observeOn(AppSchedulers.getImmediate());
                final Function1 loadingStarter = new Function1() {
                    public final void invoke2(Object disposable) {
                        // loadingState becomes TRUE in this callback and FALSE in the one given to
                        // doFinally. Changing one without the other can leave the loading flag stuck.
                        ObroBexViewModel.this.loadingState.postValue(Boolean.TRUE);
                    }

                    @Override
                    public Object invoke(Object value) {
                        invoke2(value);
                        return Unit.INSTANCE;
                    }
                };
                Maybe trackedState = state.doOnSubscribe(o -> loadingStarter.invoke(o));
                // doFinally also runs when switchMapMaybe disposes a superseded load, so the flag
                // is reset even when a load never completes.
                return trackedState.doFinally(() -> ObroBexViewModel.this.loadingState.postValue(Boolean.FALSE));
            }

            @Override
            public Object invoke(Object value) {
                return invoke2((PlaybackRequest) value);
            }
        };
        // switchMapMaybe disposes the in-flight load when a newer request arrives, so only the
        // latest request can produce a State. replay(1).autoConnect() subscribes upstream on the
        // first subscriber and keeps the last State for anyone who subscribes later.
        Observable connectedStates = distinctRequests.switchMapMaybe(o -> (MaybeSource) requestLoader.invoke(o)).replay(1).autoConnect();
        Intrinsics.checkNotNullExpressionValue(connectedStates, "autoConnect(...)");
        this.stateStream = connectedStates;
        StripeConfigProvider.instance.disposeTracking();
    }

    // Groups the playlist episodes by day, each day preceded by a timestamp item;
    // the first value is the list position of the current episode, or -1
    private final Pair groupItems(final PlaybackItem playbackItem) {
        ArrayList stripeItems = new ArrayList();
        Iterable items = playbackItem.getPlaylist().getItems();
        // Pairs each playlist item with its original index so it can still be found after grouping
        // and used for currentIndex matching and click-to-play.
        ArrayList indexedItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        int index = 0;
        for (Object item : items) {
            int nextIndex = index + 1;
            // index goes negative only after it passes Integer.MAX_VALUE, and the Kotlin runtime
            // then throws instead of producing wrong indices.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            indexedItems.add(TuplesKt.to(Integer.valueOf(index), (EpgEpisodePlaylistItem) item));
            index = nextIndex;
        }
        // LinkedHashMap keeps days in order of first appearance; days are not sorted, and an item
        // whose day showed up earlier joins that earlier group even if other days came between.
        Map itemsByDay = new LinkedHashMap();
        Iterator it = indexedItems.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // The key is the Long that TimeRoundingKt.roundToDay returns for the episode's start
            // time, so episodes whose start times round to the same value share one group.
            Long day = TimeRoundingKt.roundToDay(((EpgEpisodePlaylistItem) ((Pair) next).getSecond()).getEpisode().getStartTime(), false);
            Object dayItems = itemsByDay.get(day);
            if (dayItems == null) {
                dayItems = new ArrayList();
                itemsByDay.put(day, dayItems);
            }
            ((List) dayItems).add(next);
        }
        Collection collection = new ArrayList(itemsByDay.size());
        Iterator dayIterator = itemsByDay.entrySet().iterator();
        // Stays -1 when no playlist item has the playlist's current index, for example on an empty
        // playlist.
        int currentPosition = -1;
        while (dayIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) dayIterator.next();
            long day = ((Number) entry.getKey()).longValue();
            Iterable dayPairs = (List) entry.getValue();
            // Each day group starts with a timestamp item. For items 0 and 1 on day A and item 2
            // on day B, the list becomes [Timestamp A, ep0, ep1, Timestamp B, ep2].
            stripeItems.add(new TimestampStripeItem(day, StripeLayout.Compact.instance));
            Iterator dayItemIterator = dayPairs.iterator();
            while (dayItemIterator.hasNext()) {
                Pair pair = (Pair) dayItemIterator.next();
                final int playlistIndex = ((Number) pair.component1()).intValue();
                EpgEpisodePlaylistItem epgEpisodePlaylistItem = (EpgEpisodePlaylistItem) pair.component2();
                // The stream kind from streamTypeOf is stored on the item and read back as
                // getEpgType by the click handler, where None turns the click into a no-op.
                final EpisodeStripeItem episodeStripeItem = new EpisodeStripeItem(StripeItemFactory.FullItemFactory.INSTANCE, playbackItem.getChannel(), epgEpisodePlaylistItem.getEpisode(), streamTypeOf(epgEpisodePlaylistItem.getEpisode()), false, epgEpisodePlaylistItem.getViewedStatus(), 16, null);
                stripeItems.add(episodeStripeItem);
                Function2 clickFilter = new Function2() {
                    public final Boolean invoke2(Context context, StripeItem stripeItem) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
                        // The captured playlistIndex is this episode's playlist index, so a click
                        // replays the same playlist starting at this episode.
                        return Boolean.valueOf(ObroBexViewModel.this.startPlaybackAt(playbackItem.getEntryPoint(), context, playlistIndex, playbackItem.getPlaylist(), episodeStripeItem.getEpgType()));
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        return invoke2((Context) o, (StripeItem) o1);
                    }
                };
                episodeStripeItem.setClickFilter(clickFilter);
                // Every episode item routes its key events to the same DPAD_LEFT play/pause toggle
                // used by onKeyEvent.
                Function3 keyEventFilter = new Function3() {
                    public final Boolean invoke2(Context context, StripeItem stripeItem, KeyEvent keyEvent) {
                        Intrinsics.checkNotNullParameter(context, "<anonymous parameter 0>");
                        Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
                        Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
                        return Boolean.valueOf(ObroBexViewModel.this.handleLeftKey(keyEvent));
                    }

                    @Override
                    public Object invoke(Object o, Object o1, Object o2) {
                        return invoke2((Context) o, (StripeItem) o1, (KeyEvent) o2);
                    }
                };
                episodeStripeItem.setKeyEventFilter(keyEventFilter);
                // Position is in the flattened stripe list, timestamps included. In the example
                // above, currentIndex 2 gives position 4, not 2.
                if (playlistIndex == playbackItem.getPlaylist().getCurrentIndex()) {
                    currentPosition = CollectionsKt.getLastIndex(stripeItems);
                }
            }
            collection.add(Unit.INSTANCE);
        }
        // The first value is the list position to focus, or -1, and the second is the flattened
        // list of timestamp and episode items.
        return TuplesKt.to(Integer.valueOf(currentPosition), stripeItems);
    }

    private final ProgramStatus streamTypeOf(EpgEpisodeAsset epgEpisodeAsset) {
        // Teleteka wins only when the stream says Teleteka and EpgAssetUtils confirms it; Archive
        // needs the same pairing; any other combination, including a type that doesn't match its
        // check, gives None.
        return (epgEpisodeAsset.getStream().getType() == EpgEpisodeAsset.Stream.StreamType.Teleteka && EpgAssetUtils.hasTeleteka(epgEpisodeAsset)) ? ProgramStatus.Teleteka : (epgEpisodeAsset.getStream().getType() == EpgEpisodeAsset.Stream.StreamType.Archive && EpgAssetUtils.hasArchive(epgEpisodeAsset)) ? ProgramStatus.Archive : ProgramStatus.None;
    }

    /**
     * Returns true only when navigation was started; a None kind or a context with no activity
     * component returns false, so the click is not consumed.
     */
    private final boolean startPlaybackAt(PlaybackEntryPoint entryPoint, Context context, int index, EpgEpisodePlaylist episodes, ProgramStatus kind) {
        if (kind == ProgramStatus.None) {
            return false;
        }
        DetailProvider detailProvider = ContextKt.findActivityComponent(context);
        if (detailProvider == null) {
            return false;
        }
        // withCurrentIndex makes playback open on the clicked episode while keeping the whole
        // playlist for next and previous.
        EpgEpisodePlaylist selectedPlaylist = episodes.withCurrentIndex(index);
        PlayerController playerController = (PlayerController) getView().get();
        // getView throws if setView was never called; a collected view or a null stream type falls
        // back to EpgListKind.Ordinary.
        EpgListKind streamType = playerController != null ? playerController.getStreamType() : null;
        if (streamType == null) {
            streamType = EpgListKind.Ordinary;
        }
        detailProvider.navigate(new PlaybackNavHolder(new EpgEpisodePlaylistPlaybackNavArgs(entryPoint, selectedPlaylist, -1, -1L, false, streamType)));
        return true;
    }

    /**
     * Subscribing here starts the request pipeline; before the first subscriber, requests are only
     * held by the subject.
     */
    public final Observable<State> getStates() {
        return this.stateStream;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the key controller is disposed here; stateStream stays connected because
        // autoConnect has no subscriber-count disconnect.
        this.keyEventHandler.dispose();
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException if setView has not been called; the
     * trailing return null is never reached.
     */
    public final WeakReference getView() {
        WeakReference weakReference = this.view;
        if (weakReference != null) {
            return weakReference;
        }
        Intrinsics.throwUninitializedPropertyAccessException("view");
        return null;
    }

    /**
     * Rejects null; pass a WeakReference to a PlayerController, since every reader casts the
     * referent to that type.
     */
    public final void setView(WeakReference weakReference) {
        Intrinsics.checkNotNullParameter(weakReference, "<set-?>");
        this.view = weakReference;
    }

    public final LiveData getState() {
        return this.states;
    }

    public final boolean onKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The || short-circuits, so when keyEventHandler consumes the event, the DPAD_LEFT toggle
        // is not tried.
        return this.keyEventHandler.onKeyEvent(event) || handleLeftKey(event);
    }

    // A first press of DPAD_LEFT toggles playback
    private final boolean handleLeftKey(KeyEvent keyEvent) {
        // Rejecting repeats keeps a held key from toggling over and over.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getRepeatCount() > 0 || keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        // A view that is set but already collected gives null here, and the key is then not
        // consumed.
        PlayerController view = (PlayerController) getView().get();
        if (view != null) {
            if (!view.isPlaying()) {
                view.play();
            } else {
                view.pause();
            }
        }
        // Returns true whenever a view was present, whether it was toggled to play or to pause.
        return view != null;
    }

    /**
     * All three request methods only enqueue; whether anything loads depends on the request's
     * isEnabled and on stateStream having a subscriber.
     */
    public final void requestPlaylist(PlaybackEntryPoint entryPoint, EpgEpisodePlaylist playlist) {
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        this.requests.onNext(new PlaybackRequest.PlaylistRequest(entryPoint, playlist));
    }

    public final void requestAsset(PlaybackEntryPoint entryPoint, EpgAsset epgAsset, EpgChannel epgChannel) {
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        this.requests.onNext(new PlaybackRequest.AssetRequest(entryPoint, epgAsset, epgChannel));
    }

    public final void requestSearch(PlaybackEntryPoint entryPoint, PrineZoList searchList) {
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(searchList, "searchList");
        this.requests.onNext(new PlaybackRequest.SearchRequest(entryPoint, searchList));
    }

    /**
     * Picks the loader by request subclass; a subclass outside these three throws
     * NoWhenBranchMatchedException, which onErrorComplete upstream turns into no State.
     */
    private final Maybe mapRequest(final PlaybackRequest request) {
        Maybe states;
        if (request instanceof PlaybackRequest.AssetRequest) {
            states = assetStates((PlaybackRequest.AssetRequest) request);
        } else if (request instanceof PlaybackRequest.PlaylistRequest) {
            states = channelStates((PlaybackRequest.PlaylistRequest) request);
        } else {
            if (!(request instanceof PlaybackRequest.SearchRequest)) {
                throw new NoWhenBranchMatchedException();
            }
            states = episodeStates((PlaybackRequest.SearchRequest) request);
        }
        return states;
    }

    private final Maybe assetStates(final PlaybackRequest.AssetRequest request) {
        // A failed or empty fetch becomes an empty episode list, so the Maybe always emits one
        // PlaybackItem.
        Maybe episodeList = EpgManager.fetchEpisodesById(request.getAsset().getId()).onErrorComplete().defaultIfEmpty(EpgEpisodeList.Companion.getEmpty());
        final Function1 itemMapper = new Function1() {
            public final PlaybackItem invoke(EpgEpisodeList it) {
                Intrinsics.checkNotNullParameter(it, "it");
                PlaybackEntryPoint entryPoint = request.getEntryPoint();
                EpgChannel channel = request.getChannel();
                EpgEpisodePlaylist episodePlaylist = EpgEpisodePlaylist.Companion.fromEpisodeList(it);
                // Without a list title the asset's series name is shown
                CharSequence title = it.getTitle();
                if (title == null || title.length() == 0) {
                    title = request.getAsset().getSeriesName();
                }
                // Throws if the list title is empty and the asset's series name is null.
                Intrinsics.checkNotNull(title);
                // The title is inserted as the single argument of the StyleIds.buttonStyle
                // resource string.
                String formattedString = ResourceKt.getFormattedString(StyleIds.buttonStyle, new Object[]{title});
                return new PlaybackItem(entryPoint, channel, false, episodePlaylist, formattedString);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((EpgEpisodeList) value);
            }
        };
        Maybe item = episodeList.map(o -> (PlaybackItem) itemMapper.invoke(o));
        Intrinsics.checkNotNullExpressionValue(item, "map(...)");
        return item;
    }

    private final Maybe channelStates(final PlaybackRequest.PlaylistRequest request) {
        // A failed or missing channel falls back to EpgChannel.empty, so the given playlist is
        // still shown.
        Maybe channel = EpgManager.fetchChannelById(request.getPlaylist().getChannelId()).onErrorComplete().defaultIfEmpty(EpgChannel.empty);
        final Function1 itemMapper = new Function1() {
            public final PlaybackItem invoke(EpgChannel it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Mask 16 takes the title default: bit 8 is clear, so the title is
                // request.getPlaylist().getTitle(). This is the only loader that builds an enabled
                // PlaybackItem.
                return new PlaybackItem(request.getEntryPoint(), it, true, request.getPlaylist(), null, 16, null);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((EpgChannel) value);
            }
        };
        Maybe item = channel.map(o -> (PlaybackItem) itemMapper.invoke(o));
        Intrinsics.checkNotNullExpressionValue(item, "map(...)");
        return item;
    }

    private final Maybe episodeStates(final PlaybackRequest.SearchRequest request) {
        // Same fallback as channelStates: any channel-fetch failure still leads on to the episode
        // fetch with EpgChannel.empty.
        Maybe channelSource = EpgManager.fetchChannelById(request.getSearchList().getChannelId()).onErrorComplete().defaultIfEmpty(EpgChannel.empty);
        final Function1 episodeLoader = new Function1() {
            public final MaybeSource invoke(final EpgChannel channel) {
                Intrinsics.checkNotNullParameter(channel, "channel");
                // The episode fetch starts only after the channel has resolved, so the two fetches
                // run one after the other.
                Maybe episodeList = EpgManager.fetchEpisodesBySearchList(request.getSearchList()).onErrorComplete().defaultIfEmpty(EpgEpisodeList.Companion.getEmpty());
                final Function1 itemMapper = new Function1() {
                    public final PlaybackItem invoke(EpgEpisodeList it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        PlaybackEntryPoint entryPoint = request.getEntryPoint();
                        Intrinsics.checkNotNullExpressionValue(channel, "$channel");
                        EpgEpisodePlaylist episodePlaylist = EpgEpisodePlaylist.Companion.fromEpisodeList(it);
                        // The search list's name becomes the title; an empty name is replaced
                        // inside the PlaybackItem constructor.
                        String name = request.getSearchList().getName();
                        return new PlaybackItem(entryPoint, channel, false, episodePlaylist, name);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((EpgEpisodeList) value);
                    }
                };
                return episodeList.map(o -> (PlaybackItem) itemMapper.invoke(o));
            }

            @Override
            public Object invoke(Object value) {
                return invoke((EpgChannel) value);
            }
        };
        // flatMap keeps the resolved channel in scope for the inner mapper, which pairs it with
        // the episode list.
        Maybe item = channelSource.flatMap(o -> (MaybeSource) episodeLoader.invoke(o));
        Intrinsics.checkNotNullExpressionValue(item, "flatMap(...)");
        return item;
    }

    /**
     * Value type pushed to subscribers; equality covers icon, title and items, and icon may be
     * null.
     */
    public static final class State {
        private final CompositeImageRef icon;
        private final String title;
        private final Pair items;

        public State(CompositeImageRef compositeImageRef, String title, Pair items) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(items, "items");
            this.icon = compositeImageRef;
            this.title = title;
            this.items = items;
        }

        public final CompositeImageRef getIcon() {
            return this.icon;
        }

        /**
         * First: list position of the current episode, or -1. Second: the timestamp and episode
         * stripe items in display order.
         */
        public final Pair<Integer, List<Object>> getItems() {
            return this.items;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof State)) {
                return false;
            }
            State state = (State) other;
            return Intrinsics.areEqual(this.icon, state.icon) && Intrinsics.areEqual(this.title, state.title) && Intrinsics.areEqual(this.items, state.items);
        }

        @Override
        public int hashCode() {
            CompositeImageRef compositeImageRef = this.icon;
            // A null icon hashes as 0, matching equals, which treats two null icons as equal.
            return ((((compositeImageRef == null ? 0 : compositeImageRef.hashCode()) * 31) + this.title.hashCode()) * 31) + this.items.hashCode();
        }

        @Override
        public String toString() {
            CompositeImageRef compositeImageRef = this.icon;
            String title = this.title;
            Pair items = this.items;
            return "State(icon=" + compositeImageRef + ", title=" + title + ", items=" + items + ")";
        }
    }

    /**
     * Each subclass computes isEnabled once in its constructor from its own inputs, so a request's
     * enabled flag never changes afterwards.
     */
    abstract static class PlaybackRequest {
        private final PlaybackEntryPoint entryPoint;

        public abstract boolean isEnabled();

        private PlaybackRequest(PlaybackEntryPoint playbackEntryPoint) {
            this.entryPoint = playbackEntryPoint;
        }

        public final PlaybackEntryPoint getEntryPoint() {
            return this.entryPoint;
        }

        public PlaybackRequest(PlaybackEntryPoint entryPoint, DefaultConstructorMarker marker) {
            this(entryPoint);
        }

        /**
         * Enabled only when the asset has an id and the channel has an asset id; the entry point
         * is not checked here.
         */
        public static final class AssetRequest extends PlaybackRequest {
            private final EpgAsset asset;
            private final EpgChannel channel;
            private final boolean enabled;

            @Override
            public boolean isEnabled() {
                return this.enabled;
            }

            public AssetRequest(PlaybackEntryPoint entryPoint, EpgAsset asset, EpgChannel channel) {
                super(entryPoint, null);
                Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
                Intrinsics.checkNotNullParameter(asset, "asset");
                Intrinsics.checkNotNullParameter(channel, "channel");
                this.asset = asset;
                this.channel = channel;
                this.enabled = asset.hasId() && channel.hasAssetId();
            }

            public final EpgAsset getAsset() {
                return this.asset;
            }

            public final EpgChannel getChannel() {
                return this.channel;
            }
        }

        public static final class PlaylistRequest extends PlaybackRequest {
            private final boolean enabled;
            private final EpgEpisodePlaylist playlist;

            @Override
            public boolean isEnabled() {
                return this.enabled;
            }

            public PlaylistRequest(PlaybackEntryPoint entryPoint, EpgEpisodePlaylist playlist) {
                super(entryPoint, null);
                Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
                Intrinsics.checkNotNullParameter(playlist, "playlist");
                this.playlist = playlist;
                // Enabled only when the entry point is valid and the playlist reports itself
                // playable.
                this.enabled = entryPoint.isValid() && playlist.isPlayable();
            }

            public final EpgEpisodePlaylist getPlaylist() {
                return this.playlist;
            }
        }

        public static final class SearchRequest extends PlaybackRequest {
            private final boolean enabled;
            private final PrineZoList searchList;

            @Override
            public boolean isEnabled() {
                return this.enabled;
            }

            public SearchRequest(PlaybackEntryPoint entryPoint, PrineZoList searchList) {
                super(entryPoint, null);
                Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
                Intrinsics.checkNotNullParameter(searchList, "searchList");
                this.searchList = searchList;
                // Same rule as PlaylistRequest, applied to the search list instead of a playlist.
                this.enabled = entryPoint.isValid() && searchList.isPlayable();
            }

            public final PrineZoList getSearchList() {
                return this.searchList;
            }
        }
    }

    /**
     * Intermediate result of a load: the channel and playlist to show plus a resolved title and a
     * channel image.
     */
    static final class PlaybackItem {
        public static final Companion Companion = new Companion(null);
        /**
         * Mask 31 sets all five bits (1+2+4+8+16), so every argument takes its default: Null entry
         * point, empty channel, false, empty playlist and the empty playlist's title.
         */
        private static final PlaybackItem EMPTY = new PlaybackItem(null, null, false, null, null, 31, null);
        private final PlaybackEntryPoint entryPoint;
        private final EpgChannel channel;
        private final boolean enabled;
        private final EpgEpisodePlaylist playlist;
        private final String title;
        private final CompositeImageRef image;

        public PlaybackItem(PlaybackEntryPoint entryPoint, EpgChannel channel, boolean enabled, EpgEpisodePlaylist playlist, String title) {
            Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
            Intrinsics.checkNotNullParameter(channel, "channel");
            Intrinsics.checkNotNullParameter(playlist, "playlist");
            Intrinsics.checkNotNullParameter(title, "title");
            this.entryPoint = entryPoint;
            this.channel = channel;
            this.enabled = enabled;
            this.playlist = playlist;
            String resolvedTitle = title;
            // An empty title is replaced with the StyleIds.titleStyle string, so State never gets
            // an empty title from here.
            if (resolvedTitle.length() == 0) {
                resolvedTitle = ResourceKt.getString(StyleIds.titleStyle);
            }
            Intrinsics.checkNotNull(resolvedTitle);
            this.title = resolvedTitle;
            // The image is derived from the channel once, at construction, so the empty channel
            // also gets whatever thumbnail ChannelThumbnails gives for it.
            this.image = ChannelThumbnails.getThumbnail(channel);
        }

        public static final PlaybackItem getEmpty() {
            return EMPTY;
        }

        public final EpgChannel getChannel() {
            return this.channel;
        }

        public final CompositeImageRef getImage() {
            return this.image;
        }

        public final PlaybackEntryPoint getEntryPoint() {
            return this.entryPoint;
        }

        public final EpgEpisodePlaylist getPlaylist() {
            return this.playlist;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Each mask bit picks a default: 1 entry point, 2 channel, 4 enabled, 8 playlist and 16
         * title. A defaulted title reads getTitle from whichever playlist is actually used.
         */
        public PlaybackItem(PlaybackEntryPoint entryPoint, EpgChannel channel, boolean enabled, EpgEpisodePlaylist playlist, String title, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? PlaybackEntryPoint.Null.INSTANCE : entryPoint, (mask & 2) != 0 ? EpgChannel.empty : channel, (mask & 4) != 0 ? false : enabled, (mask & 8) != 0 ? EpgEpisodePlaylist.Companion.getEmpty() : playlist, (mask & 16) != 0 ? ((mask & 8) != 0 ? EpgEpisodePlaylist.Companion.getEmpty() : playlist).getTitle() : title);
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            /**
             * Returns the same shared EMPTY instance on every call, so consecutive empty results
             * compare equal.
             */
            public final PlaybackItem getEmpty() {
                return PlaybackItem.getEmpty();
            }
        }
    }
}

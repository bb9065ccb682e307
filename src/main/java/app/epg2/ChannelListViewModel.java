/*
 * Builds the guide's channel list from categories, channels, the current channel, live programs,
 * favorites and the session username, then turns it into scrollable stripe items.
 * bindMainViewModel starts loading: each value of the main view model's channel stream, plus one
 * initial value, restarts createChannelListStream, and the result is posted into channelListState.
 * Two shared observables read that LiveData and map each selection into category stripes, or into
 * program stripes with a scroll position. Focus, selection, click and key handlers change the
 * selection held in channelListState and report navigation and focus through a weakly referenced
 * ChannelListCallbacks listener. mainViewModel must be bound before any load or playback path
 * runs.
 */
package app.epg2;

import app.epg.model.DetailsLevel;
import android.content.Context;
import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.clock.TimeSync;
import app.content.SubscriptionService;
import app.epg.EpgManager;
import app.epg.ui.BaseEpgStripeItem;
import app.epg.ui.ProgramStripeItem;
import app.epg.ui.StripeItemFactory;
import app.epg.viewmodel.EpgViewModel;
import app.epg12.EpgListKind;
import app.ext.KeyEventKt;
import app.ext.ResourceKt;
import navigation.NavDirections;
import app.playback13.PlaybackNavHolder;
import app.resources4.StyleResources;
import app.rx2.LiftWithHandlerKt;
import app.stripe.items.SelectableStripeItem;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.views.stripe.StripeItem;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import epg.guide.CategoryData;
import epg.guide.EpgEntry;
import epg.guide.EpgSelection;
import epg.guide.LiveEpgEntry;
import epg.stripe.EpgStripeFactory;
import epg.stripe.EpgCategoryStripeItem;

import handler.scheduler.Schedulers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import stripe.ui.StripeLayout;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

public final class ChannelListViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Five minutes, or 300000 ms: the minimum gap between two favorite refresh checks that return
     * true.
     */
    private static final long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(5L);
    /**
     * Static, so every instance shares it. It holds the earliest time at which
     * shouldRefreshFavorites returns true again, and 0 lets the first call pass.
     */
    private static final AtomicLong lastRefreshMillis = new AtomicLong(0L);
    /**
     * buildChannelList sets the selection's flag when the session username equals one of these
     * strings.
     */
    private static final String[] channelIdsWithFlag = {"100001", "100002", "100003", "100004", "100005", "100006"};
    
    /**
     * Set to TRUE when a load subscribes and to FALSE on each result or error; exposed read-only
     * through loading.
     */
    private final MutableLiveData loadingState = new MutableLiveData();
    private final LiveData loading = loadingState;
    /**
     * Holds the latest EpgSelection. ListSubmitter writes it through postValue. Both observables
     * read it, as do the click, focus and selection handlers.
     */
    private final MutableLiveData channelListState = new MutableLiveData();
    /**
     * Emits a Pair of the category index and one category stripe per category, and replays the
     * latest pair to new subscribers.
     */
    private final Observable channelListObservable;
    /**
     * Emits a Pair of the scroll position and the flat list of program stripes and separators.
     */
    private final Observable stripeItemsObservable;
    /**
     * Holds the delayed focus updates started by onStripeFocus; disposed in onCleared.
     */
    private final CompositeDisposable selectionDisposables;
    /**
     * Holds the load subscriptions made by bindMainViewModel; disposed in onCleared.
     */
    private final CompositeDisposable loadDisposables;
    /**
     * Set by bindMainViewModel. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private EpgViewModel mainViewModel;
    /**
     * Weak, so this view model does not keep the listener alive. Every use checks both for a null
     * reference and for a cleared referent.
     */
    private WeakReference listenerRef;
    /**
     * scan in createChannelListStream uses this to carry the previous list's selection into each
     * new list.
     */
    private final BiFunction selectionMerger;
    /**
     * Joins raw data, favorites and username into an EpgSelection through buildChannelList.
     */
    private final io.reactivex.functions.Function3 rawDataCombiner;
    
    // ========== EpgRawData data class ==========
    
    static final class EpgRawData {
        private final List categories;
        private final List channels;
        private final EpgChannel currentChannel;
        private final List liveEpg;
        
        /**
         * Holder for the four zipped load results. Each argument is rejected when null, and equals
         * and hashCode compare all four fields.
         */
        public EpgRawData(List categories, 
                          List channels, 
                          EpgChannel currentChannel, 
                          List liveEpg) {
            Intrinsics.checkNotNullParameter(categories, "categories");
            Intrinsics.checkNotNullParameter(channels, "channels");
            Intrinsics.checkNotNullParameter(currentChannel, "currentChannel");
            Intrinsics.checkNotNullParameter(liveEpg, "liveEpg");
            this.categories = categories;
            this.channels = channels;
            this.currentChannel = currentChannel;
            this.liveEpg = liveEpg;
        }
        
        public final List getCategories() { return this.categories; }
        public final List getChannels() { return this.channels; }
        public final EpgChannel getCurrentChannel() { return this.currentChannel; }
        public final List getLiveEpg() { return this.liveEpg; }
        
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof EpgRawData)) return false;
            EpgRawData that = (EpgRawData) other;
            if (!Intrinsics.areEqual(this.categories, that.categories)) return false;
            if (!Intrinsics.areEqual(this.channels, that.channels)) return false;
            if (!Intrinsics.areEqual(this.currentChannel, that.currentChannel)) return false;
            if (!Intrinsics.areEqual(this.liveEpg, that.liveEpg)) return false;
            return true;
        }
        
        @Override
        public int hashCode() {
            int result = this.categories.hashCode();
            result = 31 * result + this.channels.hashCode();
            result = 31 * result + this.currentChannel.hashCode();
            result = 31 * result + this.liveEpg.hashCode();
            return result;
        }
        
        @Override
        public String toString() {
            List categoriesValue = this.categories;
            List channelsValue = this.channels;
            EpgChannel currentChannelValue = this.currentChannel;
            List liveEpgValue = this.liveEpg;
            return "EpgRawData(categories=" + categoriesValue + ", channels=" + channelsValue + ", currentChannel=" + currentChannelValue + ", liveEpg=" + liveEpgValue + ")";
        }
    }
    
    // ========== ChannelListCallbacks interface ==========
    
    public interface ChannelListCallbacks {
        /**
         * Receives either a playback holder or an info navigation state. onChannelSelected is
         * passed a category index, and onEpgChannelFocused a stripe position or -1.
         */
        void navigate(NavDirections directions);
        void onChannelSelected(int id);
        void onEpgChannelFocused(int index);
    }
    
    // ========== Companion object ==========
    
    public static final class Companion {
        /**
         * Takes an unused marker and delegates to the private constructor; the companion holds no
         * state.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
    
    // ========== Constructor ==========
    
    public ChannelListViewModel() {
        // Maps a selection to its category index, paired with one category stripe per CategoryData
        // in list order.
        final class RawDataMapper extends Lambda implements Function1 {
            RawDataMapper() {
                super(1);
            }
            
            @Override
            public Object invoke(Object value) {
                return invoke((EpgSelection) value);
            }
            
            public final Pair invoke(EpgSelection channelList) {
                Intrinsics.checkNotNullParameter(channelList, "it");
                Integer categoryIndex = channelList.getCategoryIndex();
                Iterable categories = channelList.getCategories();
                ChannelListViewModel viewModel = ChannelListViewModel.this;
                // Presized to the category count, or to 10 when the iterable is not a Collection.
                Collection stripes = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));
                for (CategoryData category : (Iterable<CategoryData>) categories) {
                    stripes.add(toCategoryStripe(viewModel, category));
                }
                return TuplesKt.to(categoryIndex, stripes);
            }
        }
        final Function1 rawDataMapper = new RawDataMapper();
        // ChannelListSubscriber adds an observer to channelListState when the stream is
        // subscribed, and removes it when the stream is disposed.
        Observable channelListSource = Observable.create(new ChannelListSubscriber(channelListState)).subscribeOn(Schedulers.getImmediate()).unsubscribeOn(Schedulers.getImmediate());
        Intrinsics.checkNotNullExpressionValue(channelListSource, "unsubscribeOn(...)");
        // replay(1).refCount() shares one LiveData observer among all subscribers and hands the
        // last mapped pair to late ones. The observer is removed when the subscriber count drops
        // to zero.
        Observable channelListShared = channelListSource
                .map((v) -> {
                    return applyRawMapper(rawDataMapper, v);
                })
                .replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(channelListShared, "refCount(...)");
        channelListObservable = channelListShared;
        // Maps a selection to the scroll position and stripe list built by buildStripeItems.
        final class StripeDataMapper extends Lambda implements Function1 {
            StripeDataMapper() {
                super(1);
            }
            
            @Override
            public Object invoke(Object value) {
                return invoke((EpgSelection) value);
            }
            
            public final Pair invoke(EpgSelection channelList) {
                Intrinsics.checkNotNullParameter(channelList, "it");
                return toStripeItems(ChannelListViewModel.this, channelList);
            }
        }
        final Function1 stripeDataMapper = new StripeDataMapper();
        // A second, independent observer on channelListState, so each new selection rebuilds the
        // program stripes separately from the category stripes.
        Observable stripeSource = Observable.create(new StripeListSubscriber(channelListState)).subscribeOn(Schedulers.getImmediate()).unsubscribeOn(Schedulers.getImmediate());
        Intrinsics.checkNotNullExpressionValue(stripeSource, "unsubscribeOn(...)");
        Observable stripeShared = stripeSource
                .map((v) -> {
                    return applyStripeMapper(stripeDataMapper, v);
                })
                .replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(stripeShared, "refCount(...)");
        stripeItemsObservable = stripeShared;
        selectionDisposables = new CompositeDisposable();
        loadDisposables = new CompositeDisposable();
        // Keeps the selection across reloads; see preserveSelection.
        selectionMerger = (t1, t2) -> preserveSelection((EpgSelection) t1, (EpgSelection) t2);
        // Passes this instance so buildChannelList can read mainViewModel.
        rawDataCombiner = (t1, t2, t3) -> buildChannelList(this, (EpgRawData) t1, (List) t2, (String) t3);
    }
    
    /**
     * Turns raw data into an EpgSelection: an optional favorites category first, then one category
     * per EpgCategory that has channels, with the current channel's entry selected. ordinalCursor
     * counts entries across all categories in order, so selectedAssetIndex is a flat position,
     * while cursor counts the categories added so far. Example: favorites hold 2 entries and the
     * current channel is the second entry of the first ordinary category, which gives
     * selectedCategoryIndex 1 and selectedAssetIndex 3. If the current channel is not found, both
     * indexes stay 0.
     */
    private static final EpgSelection buildChannelList(ChannelListViewModel listViewModel, EpgRawData data, List favorites, String username) {
        Intrinsics.checkNotNullParameter(listViewModel, "this$0");
        Intrinsics.checkNotNullParameter(data, "rawData");
        Intrinsics.checkNotNullParameter(favorites, "favorites");
        Intrinsics.checkNotNullParameter(username, "username");
        List categories = data.getCategories();
        Iterable channels = data.getChannels();
        EpgChannel currentChannel = data.getCurrentChannel();
        Iterable liveEpg = data.getLiveEpg();
        ArrayList resultCategories = new ArrayList();
        // Channels grouped by category key, live assets keyed by channel id
        Map channelsByLogo = new LinkedHashMap();
        for (Object element : channels) {
            // A channel's group key is its getLogoUrl value. The category loop below looks groups
            // up by category id, so a category collects the channels whose getLogoUrl equals its
            // id.
            String key = ((EpgChannel) element).getLogoUrl();
            Object group = channelsByLogo.get(key);
            if (group == null) {
                group = new ArrayList();
                channelsByLogo.put(key, group);
            }
            ((List) group).add(element);
        }
        // Map from channel id to live asset; when channel ids repeat, the later asset wins.
        Map allEpgs = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(liveEpg, 10)), 16));
        for (Object element : liveEpg) {
            allEpgs.put(((EpgAsset) element).getChannelId(), element);
        }
        
        boolean favoritesFound;
        int ordinalCursor;
        int selectedAssetIndex;
        int cursor;
        // Favorites are built only when the favorites list is non-empty, and favorite channels
        // without a live asset are skipped.
        if (!favorites.isEmpty()) {
            // Throws UninitializedPropertyAccessException when no main view model is bound.
            EpgViewModel viewModel = listViewModel.mainViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                viewModel = null;
            }
            
            // The current channel is selected inside favorites only when the main view model shows
            // the Favorites list; otherwise the search continues in the ordinary categories.
            boolean isFavoritesType = viewModel.getContentType() == EpgListKind.Favorites;
            EpgCategory favoritesCategory = new EpgCategory(":favorites", ResourceKt.getString3(StyleResources.styleResIdTwo), false);
            ArrayList favoritesList = new ArrayList();
            favoritesFound = false;
            ordinalCursor = 0;
            selectedAssetIndex = 0;
            for (EpgChannel channel : (List<EpgChannel>) favorites) {
                EpgAsset asset = (EpgAsset) allEpgs.get(channel.getId());
                if (asset == null) {
                    continue;
                }
                boolean isCurrent = Intrinsics.areEqual(channel.getId(), currentChannel.getId());
                if (!favoritesFound && isFavoritesType && isCurrent) {
                    selectedAssetIndex = ordinalCursor;
                    favoritesFound = true;
                }
                // Favorites use LiveEpgEntry, which handleChannelClick routes to the Favorites
                // playback entry point.
                favoritesList.add(new LiveEpgEntry(favoritesCategory, channel, asset, isCurrent));
                ordinalCursor++;
            }
            
            // The favorites category is added only if at least one favorite has a live asset, and
            // it then takes category index 0.
            if (!favoritesList.isEmpty()) {
                resultCategories.add(new CategoryData(favoritesCategory, favoritesList, EpgListKind.Favorites));
                cursor = 1;
            } else {
                cursor = 0;
            }
        } else {
            cursor = 0;
            favoritesFound = false;
            ordinalCursor = 0;
            selectedAssetIndex = 0;
        }
        
        int selectedCategoryIndex = 0;
        for (EpgCategory category : (List<EpgCategory>) categories) {
            List channelsOfCategory = (List) channelsByLogo.get(category.getId());
            // Categories with no channel group, or an empty one, are left out. A category whose
            // channels all lack live assets is still added, with an empty entry list.
            if (channelsOfCategory != null) {
                if (channelsOfCategory.isEmpty()) {
                    channelsOfCategory = null;
                }
                if (channelsOfCategory != null) {
                    ArrayList entries = new ArrayList();
                    for (EpgChannel channel : (List<EpgChannel>) channelsOfCategory) {
                        EpgAsset asset = (EpgAsset) allEpgs.get(channel.getId());
                        if (asset == null) {
                            continue;
                        }
                        boolean isCurrent = Intrinsics.areEqual(channel.getId(), currentChannel.getId());
                        // Only the first match is selected. The same flag also blocks a second
                        // pick when the current channel was already selected in favorites.
                        if (!favoritesFound && isCurrent) {
                            selectedCategoryIndex = cursor;
                            selectedAssetIndex = ordinalCursor;
                            favoritesFound = true;
                        }
                        entries.add(new EpgEntry(category, channel, asset, isCurrent));
                        ordinalCursor++;
                    }
                    resultCategories.add(new CategoryData(category, entries, EpgListKind.Ordinary));
                    // Advances only for added categories, so cursor always equals the next index
                    // in resultCategories.
                    cursor++;
                }
            }
        }
        
        boolean isHidden = currentChannel.isHidden();
        // True only when the whole username exactly matches an array element, case included.
        boolean flagged = ArraysKt.contains(channelIdsWithFlag, username);
        return new EpgSelection(selectedAssetIndex, selectedCategoryIndex, resultCategories, isHidden, flagged);
    }
    
    /**
     * Runs inside switchMap for each value of the channel stream, so a new value disposes the load
     * still running and starts another. Each resulting selection is posted into channelListState.
     * On error the main view model's player is stopped, and the error then continues to
     * liftWithHandler$default.
     */
    private static final ObservableSource loadChannelList(ChannelListViewModel listViewModel, Object it) {
        Intrinsics.checkNotNullParameter(listViewModel, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Observable channelList = listViewModel.createChannelListStream().observeOn(Schedulers.getImmediate());
        Function1 submitter = new ListSubmitter(listViewModel);
        Observable withNext = channelList.doOnNext((t) -> {
            notifyNext(submitter, t);
        });
        Function1 errorNotifier = new RefreshErrorNotifier(listViewModel);
        Observable withError = withNext.doOnError((t) -> {
            notifyError(errorNotifier, t);
        });
        Intrinsics.checkNotNullExpressionValue(withError, "doOnError(...)");
        return LiftWithHandlerKt.liftWithHandler$default(withError, null, 1, null);
    }
    
    /**
     * This helper and the ones like it adapt RxJava callbacks to Function1 objects and pass the
     * value through unchanged.
     */
    private static final void notifyNext(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private static final void notifyError(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    /**
     * Scan step. It keeps the previously selected entry selected when the new list still contains
     * it, and otherwise keeps about the same position. Example: the old index is 7 of 10 entries
     * and the new list has 8 entries without the old one, so 7 - (10 - 8) = 5, clamped to 0..7. An
     * empty new list clamps to 0.
     */
    private static final EpgSelection preserveSelection(EpgSelection old, EpgSelection newSelection) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newSelection, "new");
        EpgEntry currentSelectedEpg = old.getSelectedEpg();
        int index = newSelection.getEpgs().indexOf(currentSelectedEpg);
        if (index < 0) {
            index = RangesKt.coerceAtLeast(RangesKt.coerceAtMost(old.getAssetIndex() - (old.getEpgs().size() - newSelection.getEpgs().size()), newSelection.getEpgs().size() - 1), 0);
        }
        
        newSelection.setAssetIndex(index);
        // Aligns the selected category with the category of the newly selected entry.
        newSelection.selectCategory(newSelection.getSelectedEpg().getCategory());
        return newSelection;
    }
    
    // ========== Static accessors for inner classes ==========
    
    public static final StripeItem toCategoryStripe(ChannelListViewModel vm, CategoryData category) {
        return vm.buildCategoryStripe(category);
    }
    
    public static final Pair toStripeItems(ChannelListViewModel vm, EpgSelection channelList) {
        return vm.buildStripeItems(channelList);
    }
    
    /**
     * Static accessors used by ListSubmitter, RefreshErrorNotifier, SelectionUpdater and the local
     * handler classes to reach private state.
     */
    public static final MutableLiveData getChannelListState(ChannelListViewModel vm) { return vm.channelListState; }
    public static final EpgViewModel getMainViewModel(ChannelListViewModel vm) { return vm.mainViewModel; }
    public static final MutableLiveData getLoadingState(ChannelListViewModel vm) { return vm.loadingState; }
    public static final boolean onChannelClick(ChannelListViewModel vm, EpgEntry entry) { return vm.handleChannelClick(entry); }
    
    private static final Pair applyRawMapper(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Pair) block.invoke(value);
    }
    
    private static final Pair applyStripeMapper(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Pair) block.invoke(value);
    }
    
    private final StripeItem buildCategoryStripe(CategoryData category) {
        EpgCategory cat = category.getCategory();
        // A category stripe carries the category and the number of entries in it.
        return new EpgCategoryStripeItem(EpgStripeFactory.DefaultFactory.INSTANCE, cat, category.getEpgList().size());
    }
    
    private final StripeItem buildChannelStripe(EpgSelection channelList, EpgEntry epg) {
        // Builds one program stripe per entry. The filters set below capture this selection and
        // entry, so clicks go to handleChannelClick and keys go to handleKeyEvent.
        ProgramStripeItem stripeItem = new ProgramStripeItem(StripeItemFactory.PlainItemFactory.INSTANCE,
                epg.getCategory(), epg.getChannel(), epg.getAsset(), epg.getType(),
                channelList.isForwardEnabled(), 0L, channelList.isBackwardEnabled(), 64, null);
        final class StripeClickHandler extends Lambda implements Function2 {
            StripeClickHandler() {
                super(2);
            }
            
            @Override
            public Object invoke(Object first, Object second) {
                return this.onStripeClick((Context) first, (StripeItem) second);
            }
            
            public final Boolean onStripeClick(Context ctx, StripeItem stripeItem) {
                Intrinsics.checkNotNullParameter(ctx, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
                boolean handled = ChannelListViewModel.onChannelClick(ChannelListViewModel.this, epg);
                return handled;
            }
        }
        stripeItem.setClickFilter((Function2)(new StripeClickHandler()));
        final class StripeKeyHandler extends Lambda implements Function3 {
            StripeKeyHandler() {
                super(3);
            }
            
            @Override
            public Object invoke(Object first, Object second, Object third) {
                return this.onStripeKey((Context) first, (StripeItem) second, (KeyEvent) third);
            }
            
            public final Boolean onStripeKey(Context ctx, StripeItem stripeItem, KeyEvent keyEvent) {
                Intrinsics.checkNotNullParameter(ctx, "context");
                Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
                Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
                // The last argument is the literal true here, so the DPAD_RIGHT branch depends
                // only on the key code.
                boolean handled = ChannelListViewModel.this.handleKeyEvent(ctx, keyEvent, channelList, epg, true);
                return handled;
            }
        }
        stripeItem.setKeyEventFilter((Function3)(new StripeKeyHandler()));
        return (StripeItem) stripeItem;
    }
    
    private final Pair buildStripeItems(EpgSelection channelList) {
        // Flattens the categories into stripes, puts a separator stripe between categories, and
        // records where the selected entry lands. Example: categories of 2 and 3 entries put
        // entries at 0 and 1, a separator at 2, and entries at 3 to 5. Selecting the second entry
        // of the second category gives 4. If the selected entry is not found, the position stays
        // -1.
        EpgEntry selectedEpg = channelList.getSelectedEpg();
        List items = (List) (new ArrayList());
        int position = 0;
        int indexToScroll = -1;
        Iterator categories = channelList.getCategories().iterator();
        
        while (categories.hasNext()) {
            Object element = categories.next();
            CategoryData category = (CategoryData) element;
            // The test is on position, so a first category with no entries gets no separator after
            // it.
            if (position > 0) {
                items.add(new SelectableStripeItem(StripeLayout.Regular.instance));
                ++position;
            }
            
            Iterable epgList = category.getEpgList();
            Iterator epgs = epgList.iterator();
            
            while (epgs.hasNext()) {
                Object elementx = epgs.next();
                EpgEntry epg = (EpgEntry) elementx;
                // Only the first equal entry sets the scroll position.
                if (indexToScroll < 0 && Intrinsics.areEqual(selectedEpg, epg)) {
                    indexToScroll = position;
                }

                items.add(this.buildChannelStripe(channelList, epg));
                ++position;
            }
        }
        
        return TuplesKt.to(indexToScroll, items);
    }
    
    private final Observable createChannelListStream() {
        // Loads categories, channels, the current channel and live programs in parallel. An empty
        // list becomes an empty Maybe, and toSingle turns that into NoSuchElementException, so
        // empty categories, channels or live programs fail the load.
        Single cat$ = EpgManager.fetchCategories().toList().filter((t) -> passesCategoryFilter(CategoriesNonEmptyCheck.INSTANCE, t)).toSingle();
        Single chan$ = EpgManager.fetchChannels().toList().filter((t) -> passesChannelFilter(ChannelsNonEmptyCheck.INSTANCE, t)).toSingle();
        EpgViewModel viewModel = mainViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            viewModel = null;
        }
        
        // A missing current channel fails the load in the same way.
        Single cur$ = viewModel.currentChannelMaybe().toSingle();
        Single live$ = EpgManager.fetchLiveEpg().toList().filter((t) -> passesLiveEpgFilter(LiveEpgNonEmptyCheck.INSTANCE, t)).toSingle();
        // Single.zip waits for all four results. It errors if any of them fails or if 90 seconds
        // pass.
        Observable rawData = Single.zip(cat$, chan$, cur$, live$, (t1, t2, t3, t4) -> combineChannelState(RawDataCombiner.INSTANCE, t1, t2, t3, t4))
                .timeout(90L, TimeUnit.SECONDS, Schedulers.getImmediate()).toObservable();
        // The callable returns true or false and never null, so this Maybe always emits a value
        // and the favorites stream is always subscribed.
        Maybe refreshCheck = Maybe.fromCallable(ChannelListViewModel::shouldRefreshFavorites);
        Observable favorites = refreshCheck.flatMapObservable((t) -> flatMapRefresh(SingleFromBoolean.INSTANCE, t));
        Intrinsics.checkNotNullExpressionValue(favorites, "flatMapObservable(...)");
        Maybe session = SubscriptionService.instance.getSession();
        // After the first full set, each new favorites or username value rebuilds the selection
        // from the last raw data.
        Observable combined = Observable.combineLatest(rawData, favorites,
                session.map((t) -> {
            return extractSessionUsername(SessionUsernameGetter.INSTANCE, t);
        }).defaultIfEmpty("").toObservable(), rawDataCombiner);
        // A selection without categories becomes an error that ends the stream. scan has no seed,
        // so the first selection passes through unchanged.
        Observable validated = combined.flatMapMaybe((t) -> {
            return ChannelListViewModel.flatMapChannelData(ValidatedListMapper.INSTANCE, t);
        }).scan(selectionMerger);
        // Loading state is set with postValue, so these handlers may run on any thread.
        final class LoadingStartHandler extends Lambda implements Function1 {
            LoadingStartHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                onLoadingStart((Disposable) value);
                return Unit.INSTANCE;
            }

            public final void onLoadingStart(Disposable disposable) {
                ChannelListViewModel.getLoadingState(ChannelListViewModel.this).postValue(Boolean.TRUE);
            }
        }
        Function1 loadingStartHandler = new LoadingStartHandler();
        // TRUE on each subscription, FALSE on every emitted selection and on error. If switchMap
        // disposes the load instead, the last posted value stays until the next load.
        Observable withStart = validated.doOnSubscribe((t) -> {
            acceptLoadingStart(loadingStartHandler, t);
        });
        final class LoadedHandler extends Lambda implements Function1 {
            LoadedHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                onLoaded((EpgSelection) value);
                return Unit.INSTANCE;
            }

            public final void onLoaded(EpgSelection selection) {
                ChannelListViewModel.getLoadingState(ChannelListViewModel.this).postValue(Boolean.FALSE);
            }
        }
        Function1 loadedHandler = new LoadedHandler();
        Observable withLoaded = withStart.doOnNext((t) -> {
            acceptLoadedData(loadedHandler, t);
        });
        final class LoadErrorHandler extends Lambda implements Function1 {
            LoadErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                onLoadError((Throwable) value);
                return Unit.INSTANCE;
            }

            public final void onLoadError(Throwable error) {
                ChannelListViewModel.getLoadingState(ChannelListViewModel.this).postValue(Boolean.FALSE);
            }
        }
        Function1 loadErrorHandler = new LoadErrorHandler();
        Observable result = withLoaded.doOnError((t) -> {
            acceptLoadError(loadErrorHandler, t);
        });
        Intrinsics.checkNotNullExpressionValue(result, "doOnError(...)");
        return result;
    }
    
    private static final boolean passesChannelFilter(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (Boolean) block.invoke(value);
    }
    
    private static final boolean passesLiveEpgFilter(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (Boolean) block.invoke(value);
    }
    
    private static final EpgRawData combineChannelState(Function4 block, Object first, Object second, Object third, Object fourth) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (EpgRawData) block.invoke(first, second, third, fourth);
    }
    
    // Allows a favorites reload at most once per refresh interval
    private static final Boolean shouldRefreshFavorites() {
        // Example: with the stored time at 0 and now at 1000, the result is true and the stored
        // time becomes 301000. Calls before 301000 then return false, across all instances.
        long now = TimeSync.Companion.getInstance().getCurrentTime();
        Boolean shouldRefresh = lastRefreshMillis.get() <= now ? true : false;
        if (shouldRefresh) {
            lastRefreshMillis.set(now + refreshIntervalMillis);
        }
        
        return shouldRefresh;
    }
    
    private static final ObservableSource flatMapRefresh(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (ObservableSource) block.invoke(value);
    }
    
    private static final String extractSessionUsername(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (String) block.invoke(value);
    }
    
    private static final MaybeSource flatMapChannelData(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (MaybeSource) block.invoke(value);
    }
    
    private static final void acceptLoadingStart(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private static final void acceptLoadedData(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private static final void acceptLoadError(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private static final boolean passesCategoryFilter(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (Boolean) block.invoke(value);
    }
    
    private static final List extractList(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (List) block.invoke(value);
    }
    
    private static final List combineSelectionLists(Function2 block, Object first, Object second) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        return (List) block.invoke(first, second);
    }
    
    private static final void acceptSelectionUpdate(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private static final void acceptStripeUpdate(Function1 block, Object value) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke(value);
    }
    
    private final boolean handleChannelClick(EpgEntry epg) {
        // Favorite entries play through the Favorites entry point and all other entries through
        // ChannelList. Both paths return true.
        return epg instanceof LiveEpgEntry ? this.openFavoritesPlayback((LiveEpgEntry) epg) : this.openPlayback(epg, (PlaybackEntryPoint) PlaybackEntryPoint.Epg.ChannelList.INSTANCE);
    }
    
    /**
     * Only ACTION_DOWN is handled. Keys from getOtherKeys open the info screen and are
     * consumed. KEYCODE_DPAD_RIGHT plays the channel when forward is enabled. Any other key
     * returns false so default handling proceeds.
     */
    private final boolean handleKeyEvent(Context ctx, KeyEvent keyEvent, EpgSelection channelList, EpgEntry epg, boolean isForwardEnabled) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            int keyCode = keyEvent.getKeyCode();
            if (!ArraysKt.contains(KeyEventKt.getOtherKeys(keyEvent), keyCode)) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || !isForwardEnabled) {
                    return false;
                }
                
                EpgViewModel viewModel = this.mainViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                    viewModel = null;
                }
                
                // Returns the result of playChannel, passing the selection's forward flag and
                // whether the entry is live.
                return EpgViewModel.playChannel$default(viewModel, epg.getChannel(), null, channelList.isForwardEnabled(), epg.isLive(), false, 18, null);
            } else {
                // The info screen gets the selected category's type, not a type taken from the
                // entry.
                EpgNavArgs.Info info = new EpgNavArgs.Info(epg.getAsset(), DetailsLevel.FULL, channelList.getSelectedCategory().getType(), false);
                ChannelListViewModel.ChannelListCallbacks callbacks = this.listenerRef != null ? (ChannelListViewModel.ChannelListCallbacks) this.listenerRef.get() : null;
                if (callbacks != null) {
                    callbacks.navigate((NavDirections) (new EpgNavState.InfoNavState(info)));
                }
            }
            
            // The key counts as consumed even when the listener reference is gone.
            return true;
        }
    }
    
    private final boolean openFavoritesPlayback(LiveEpgEntry epg) {
        return this.openPlayback((EpgEntry) epg, (PlaybackEntryPoint) PlaybackEntryPoint.Epg.Favorites.INSTANCE);
    }
    
    private final boolean openPlayback(EpgEntry epg, PlaybackEntryPoint via) {
        // Builds live playback args for the entry's channel and hands them to the listener. It
        // returns true even when no listener is alive.
        String channelId = epg.getAsset().getChannelId();
        EpgSelection selection = (EpgSelection) this.channelListState.getValue();
        CategoryData selectedCategory;
        EpgListKind kind;
        // The list kind comes from the current selection's category, and falls back to Ordinary
        // when the selection, its category or its type is null.
        if (selection == null || (selectedCategory = selection.getSelectedCategory()) == null || (kind = selectedCategory.getType()) == null) {
            kind = EpgListKind.Ordinary;
        }

        PlaybackNavArgs.Epg.Live args = new PlaybackNavArgs.Epg.Live(via, channelId, "", -1, -1L, false, kind, java.util.Collections.emptyList());
        ChannelListViewModel.ChannelListCallbacks callbacks = this.listenerRef != null ? (ChannelListViewModel.ChannelListCallbacks)this.listenerRef.get() : null;
        if (callbacks != null) {
            callbacks.navigate((NavDirections)(new PlaybackNavHolder(args)));
        }

        return true;
    }
    
    public final void playCurrentChannel() {
        // Only copies the selected category's type into the main view model as its content type.
        // Without a selection it does nothing.
        EpgSelection selection = (EpgSelection)this.channelListState.getValue();
        if (selection != null) {
            EpgSelection cml = selection;
            EpgViewModel viewModel = this.mainViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                viewModel = null;
            }

            viewModel.setContentType(cml.getSelectedCategory().getType());
        }
    }
    
    public final void bindMainViewModel(EpgViewModel mainViewModel) {
        Intrinsics.checkNotNullParameter(mainViewModel, "model");
        // Must run before any path that reads mainViewModel: loading, key handling, playback and
        // the error handlers.
        this.mainViewModel = mainViewModel;
        CompositeDisposable disposables = this.loadDisposables;
        EpgViewModel viewModel = this.mainViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            viewModel = null;
        }
        
        // The extra value starts a first load at once, even before the channel stream emits.
        // switchMap then restarts the load on every later value.
        Observable channels = viewModel.getChannelStream().mergeWith(Observable.just(""));
        // Each call adds another subscription, and all of them stay in loadDisposables until
        // onCleared.
        disposables.add(channels.switchMap((t) -> {
            return loadChannelList(this, (Object) t);
        }).subscribe());
    }
    
    public final void setListenerRef(WeakReference listenerRef) {
        this.listenerRef = listenerRef;
    }
    
    public final Observable<Pair<Integer, List<StripeItem>>> getChannelListObservable() {
        return this.channelListObservable;
    }
    
    public final Observable<Pair<Integer, List<StripeItem>>> getStripeItemsObservable() {
        return this.stripeItemsObservable;
    }
    
    public final LiveData<Boolean> getLoading() {
        return this.loading;
    }
    
    public final WeakReference getListenerRef() {
        return this.listenerRef;
    }
    
    public final void onStripeFocus(StripeItem stripeItem, int index) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Only category stripes change the category; any other stripe is ignored.
        EpgCategoryStripeItem categoryStripe = stripeItem instanceof EpgCategoryStripeItem ? (EpgCategoryStripeItem)stripeItem : null;
        if (categoryStripe == null) {
            return;
        }
        EpgSelection cml = (EpgSelection)this.channelListState.getValue();
        if (cml == null) {
            return;
        }
        // Focusing the category that is already current does nothing.
        if (cml.getCategoryIndex() == index) {
            return;
        }
        // The stripe index is stored as the category index before the entry check below.
        cml.setCategoryIndex(index);
        // If the selected entry already lies in the focused category, no focus move is scheduled.
        if (Intrinsics.areEqual(cml.getSelectedEpg().getCategory(), categoryStripe.getCategory())) {
            return;
        }
        CompositeDisposable disposables = this.selectionDisposables;
        TimeUnit unit = TimeUnit.SECONDS;
        // Zipping a one-second timer with the first stripe list delays the update by at least one
        // second. It uses the stripe list current at that moment, and the whole wait times out
        // after 90 seconds.
        Maybe marker = Maybe.timer(1L, unit, Schedulers.getImmediate());
        Maybe firstItems = this.stripeItemsObservable.firstElement();
        Maybe data = firstItems.map((t) -> {
            return extractList(ListValueExtractor.INSTANCE, t);
        });
        Maybe stripes = Maybe.zip(marker, data, (t1, t2) -> combineSelectionLists(SecondListSelector.INSTANCE, (Object) t1, (Object) t2))
                .timeout(90L, unit, Schedulers.getImmediate()).observeOn(Schedulers.getImmediate());
        // On success, SelectionUpdater selects the first entry of the selected category and tells
        // the listener which stripe to focus.
        Function1 selectionUpdater = new SelectionUpdater(cml, this);
        Consumer onSuccess = (t) -> acceptSelectionUpdate(selectionUpdater, t);
        final class RefreshErrorHandler extends Lambda implements Function1 {
            RefreshErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                onError((Throwable) value);
                return Unit.INSTANCE;
            }

            public final void onError(Throwable error) {
                EpgViewModel viewModel = ChannelListViewModel.getMainViewModel(ChannelListViewModel.this);
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                    viewModel = null;
                }
                viewModel.stopPlayer();
            }
        }
        // Errors, including the timeout, stop the player.
        Function1 errorHandler = new RefreshErrorHandler();
        disposables.add(stripes.subscribe(onSuccess, (t) -> {
            acceptStripeUpdate(errorHandler, t);
        }));
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends the running loads and any pending focus update.
        this.selectionDisposables.dispose();
        this.loadDisposables.dispose();
    }
    
    public final void onStripeSelected(StripeItem stripeItem, int position) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Only program stripes change the selection.
        BaseEpgStripeItem stripe = stripeItem instanceof ProgramStripeItem ? (ProgramStripeItem)stripeItem : null;
        if (stripe != null) {
            EpgSelection selection = (EpgSelection)this.channelListState.getValue();
            if (selection != null) {
                EpgSelection cml = selection;
                EpgEntry selectedEpg = cml.getSelectedEpg();
                // Selecting the same asset in the same category again does nothing.
                if (Intrinsics.areEqual(selectedEpg.getAsset(), ((ProgramStripeItem)stripeItem).getAsset()) && Intrinsics.areEqual(selectedEpg.getCategory(), ((ProgramStripeItem)stripeItem).getCategory())) {
                    return;
                }
                
                // Changes the selection object held in channelListState in place; no new value is
                // posted.
                cml.selectAsset(((ProgramStripeItem)stripeItem).getAsset(), ((ProgramStripeItem)stripeItem).getCategory());
                // The listener hears only about category changes, and receives the new category
                // index.
                if (!Intrinsics.areEqual(cml.getSelectedCategoryValue(), stripe.getCategory())) {
                    cml.selectCategory(cml.getSelectedEpg().getCategory());
                    ChannelListViewModel.ChannelListCallbacks callbacks = this.listenerRef != null ? (ChannelListViewModel.ChannelListCallbacks)this.listenerRef.get() : null;
                    if (callbacks != null) {
                        callbacks.onChannelSelected(cml.getCategoryIndex());
                    }
                }
            }
        }
    }
}

/*
 * Drives the video-on-demand home screen: it picks the current service, builds its stripe rows
 * (history, favorites, service cards and paged category rows), and publishes view states, the
 * focused asset and profile data through RxJava subjects. Focus callbacks from stripe rows push
 * values into those subjects. Each subject then feeds a filtered public stream that the screen
 * observes. start() opens three long-lived subscriptions keyed on the debounced service tag.
 * loadStripesFor() combines four row sources into one SortedPager wrapped as a ViewState.
 * setView() must be called before any row reacts to focus, and onCleared() disposes every
 * subscription.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import handler.scheduler.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import app.vod7.VodManager;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Category;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.VodProfile;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.asset.VodItemNavArgs;

import app.ext.ResourceKt;
import app.resources.StringResources;
import app.stripe3.StripeGroup;
import app.stripe.ui.VodStripeItem;
import app.stripe.row.RowAlignment;
import app.stripe.row.StripeRow;
import app.stripe.scroll.StartScroller;
import app.stripe7.StripeItemType;
import app.items2.DescriptionItem;
import app.details3.VodCardStyle;
import app.details3.VodServiceCard;
import app.vod.nav.VodItemScreenArgs;
import app.mode.DisplayMode;
import app.vod3.VodListType;
import handler.scheduler.AppSchedulers;
import app.rx2.NullableValue;
import app.rx2.NullableValues;
import app.rx2.RxLifecycleKt;
import app.clock.TimeSync;
import app.content.SubscriptionService;
import app.vod.cache.VodInfoMapper;
import vod.imageref.VodImageRefsKt;
import paging.stripe.PageLoader;
import paging.stripe.PreloadAdapter;
import paging.stripe.SortedPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class VodHomeViewModel extends ViewModel {

    /**
     * Shared by every instance, so the refresh interval for a service is counted across view
     * models rather than per screen.
     */
    public static final RefreshThrottle throttle = new RefreshThrottle(null);

    /**
     * Refresh interval per service: 15 minutes, which is 900,000 ms.
     */
    private static final long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(15);

    /**
     * Maps a service tag's value to the earliest time in ms at which the next forced refresh is
     * allowed. It is static, so it outlives any single view model, and RefreshThrottle reads and
     * writes it under its own lock.
     */
    private static final HashMap lastRefreshTimes = new HashMap();

    /**
     * Weak so the view model never keeps the screen alive. It is read through getView(), which
     * throws until setView() has run.
     */
    public WeakReference view;

    /**
     * Holds the item shown in the details area: a VodAsset from a focused tile, or a
     * DescriptionItem from a focused service card.
     */
    private final BehaviorSubject assetSubject;
    private final Observable assetStream;

    /**
     * Holds a pair of an id or tag value and an image ref for the focused item's background image.
     */
    private final BehaviorSubject shownAssetSubject;
    private final Observable shownAssetStream;

    /**
     * Current service tag. Promotion-card focus writes it, and onNoServiceInfos() writes the null
     * tag. Every service-keyed subscription reads it through debounceService().
     */
    private final BehaviorSubject serviceSubject;

    /**
     * Receives ServicesState values, for example Empty when no service info arrives. It is exposed
     * only through getServicesStateStream().
     */
    private final BehaviorSubject servicesStateSubject;

    /**
     * Fires an empty string after a profile switch succeeds. It has no subscriber in this class
     * and is reached through access$getResetSubject$p.
     */
    private final PublishSubject resetSubject;

    /**
     * Starts with ProfilesData.getEmpty(), so a new subscriber gets a value at once.
     */
    private final BehaviorSubject profileSubject;
    private final Observable profileStream;

    /**
     * Carries the selectable size of the focused stripe item, wrapped in NullableValue so that an
     * absent value can be sent.
     */
    private final BehaviorSubject profileStateSubject;
    private final Observable profileStateStream;

    /**
     * Last ViewState produced for the current service, set only by the subscriber in
     * subscribeServices().
     */
    private final BehaviorSubject stateSubject;
    private final Observable stateStream;

    /**
     * Despite its name, holds the item id of the last focused StripeGroup, for example
     * "__favorites__" or "__history__", set by onStripeFocused().
     */
    private final BehaviorSubject searchQuerySubject;

    /**
     * Merged into the history source, so each reloadHistory() call re-runs the history load.
     */
    private PublishSubject reloadSubject;

    /**
     * Each of these four handles starts disposed. The subscribe methods use isDisposed() as the
     * "not yet started" test, so a second start() call does not open duplicate subscriptions.
     */
    private Disposable vodInfoSubscription;

    private Disposable favoritesSubscription;
    private Disposable profileChangeSubscription;

    private Disposable serviceSubscription;

    /**
     * Collects the short delayed focus actions started by the rows, so onCleared() can cancel
     * those still pending.
     */
    private CompositeDisposable disposables;

    public VodHomeViewModel() {
        BehaviorSubject createA = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createA, "create(...)");
        this.assetSubject = createA;
        // Suppresses repeats of the same selection. Two different VodAsset objects with the same
        // id count as one, so moving between copies of an asset does not refresh the details.
        this.assetStream = createA.distinctUntilChanged((prev, current) -> isSameSelection(prev, current)).map(item -> toStateItem(item));

        BehaviorSubject createB = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createB, "create(...)");
        this.shownAssetSubject = createB;
        Function2 matcher = StateChangeMatcher.INSTANCE;
        // Repeats are judged by StateChangeMatcher and the survivors are mapped by ItemWrapper.
        // Both are used exactly as given.
        Observable matched = shownAssetSubject.distinctUntilChanged((prev, current) -> invokeShownAssetMatcher(matcher, prev, current));
        Function1 wrapper = ItemWrapper.INSTANCE;
        this.shownAssetStream = matched.map(item -> invokeShownAssetMapper(wrapper, item));

        BehaviorSubject createC = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createC, "create(...)");
        this.serviceSubject = createC;

        PublishSubject createD = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(createD, "create(...)");
        this.resetSubject = createD;

        // Seeded, so getProfilesStream() has a value even before any profile data has loaded.
        BehaviorSubject createE = BehaviorSubject.createDefault(ProfilesData.Companion.getEmpty());
        Intrinsics.checkNotNullExpressionValue(createE, "createDefault(...)");
        this.profileSubject = createE;
        this.profileStream = createE;

        BehaviorSubject createF = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createF, "create(...)");
        this.servicesStateSubject = createF;

        BehaviorSubject createG = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createG, "create(...)");
        this.stateSubject = createG;
        // Equal states are dropped. Because Content.equals compares only the pager, a new Content
        // around the same SortedPager does not reach the screen twice.
        Observable distinctState = stateSubject.distinctUntilChanged();
        Intrinsics.checkNotNullExpressionValue(distinctState, "distinctUntilChanged(...)");
        this.stateStream = distinctState;

        // Seeded with an empty string, so the firstElement() waits in the favorites and history
        // loads can finish as soon as the filter accepts that value.
        BehaviorSubject createH = BehaviorSubject.createDefault("");
        Intrinsics.checkNotNullExpressionValue(createH, "createDefault(...)");
        this.searchQuerySubject = createH;

        // Seeded with a NullableValue built through its default-argument constructor, and then
        // made distinct like the state stream.
        BehaviorSubject createI = BehaviorSubject.createDefault(new NullableValue(null, 1, null));
        Intrinsics.checkNotNullExpressionValue(createI, "createDefault(...)");
        this.profileStateSubject = createI;
        Observable distinctProfileState = profileStateSubject.distinctUntilChanged();
        Intrinsics.checkNotNullExpressionValue(distinctProfileState, "distinctUntilChanged(...)");
        this.profileStateStream = distinctProfileState;

        PublishSubject createJ = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(createJ, "create(...)");
        this.reloadSubject = createJ;

        // Starting disposed rather than null lets subscribeServiceInfo() and the others call
        // isDisposed() without a null check.
        Disposable disposedA = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedA, "disposed(...)");
        this.vodInfoSubscription = disposedA;

        Disposable disposedB = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedB, "disposed(...)");
        this.favoritesSubscription = disposedB;

        Disposable disposedC = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedC, "disposed(...)");
        this.profileChangeSubscription = disposedC;

        Disposable disposedD = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedD, "disposed(...)");
        this.serviceSubscription = disposedD;

        this.disposables = new CompositeDisposable();
    }

    /**
     * Static pass-through to the private loader. The anonymous and local classes below reach this
     * view model's private members through these access$ methods.
     */
    public static final Observable access$loadFavorites(VodHomeViewModel vm, CmsVodServiceTag service, boolean forceRefresh) {
        return vm.loadFavorites(service, forceRefresh);
    }

    public static final Observable access$loadHistory(VodHomeViewModel vm, CmsVodServiceTag service, boolean forceRefresh) {
        return vm.loadHistory(service, forceRefresh);
    }

    public static final Observable access$loadAvailability(VodHomeViewModel vm, CmsVodServiceTag service) {
        return vm.loadAvailability(service);
    }

    public static final StripeGroup access$createCategoryRowItem(VodHomeViewModel vm, StripeType stripeType, CmsVodServiceTag service,
            int startIndex, Category category, List assets) {
        return vm.createCategoryRowItem(stripeType, service, startIndex, category, assets);
    }

    public static final List access$createCategoryRowItem$mapItems(int pageSize, CmsVodServiceTag service, int startIndex,
            Category category, VodHomeViewModel vm, VodServiceInfo serviceInfo, List assets, int page) {
        return createCategoryRowItem$mapItems(pageSize, service, startIndex, category, vm, serviceInfo, assets, page);
    }

    public static final Observable access$createCategoryRowItem$loadPage(VodHomeViewModel vm, Category category, int pageSize,
            CmsVodServiceTag service, int startIndex, VodServiceInfo serviceInfo, int page) {
        return createCategoryRowItem$loadPage(vm, category, pageSize, service, startIndex, serviceInfo, page);
    }

    public static final StripeGroup access$createFavoritesStripe(VodHomeViewModel vm, CmsVodServiceTag service, List items) {
        return vm.createFavoritesStripe(service, items);
    }

    public static final StripeGroup access$createHistoryStripe(VodHomeViewModel vm, CmsVodServiceTag service, List items) {
        return vm.createHistoryStripe(service, items);
    }

    public static final StripeGroup access$createPromotionsStripe(VodHomeViewModel vm, List items, CmsVodServiceTag service) {
        return vm.createPromotionsStripe(items, service);
    }

    public static final Observable access$buildCategoriesSource(VodHomeViewModel vm, List recommendations, List simpleCategories,
            CmsVodServiceTag service) {
        return vm.buildCategoriesSource(recommendations, simpleCategories, service);
    }

    public static final Observable access$emptyRecommendations(VodHomeViewModel vm, List categories, CmsVodServiceTag service) {
        return vm.emptyRecommendations(categories, service);
    }

    public static final PublishSubject access$getResetSubject$p(VodHomeViewModel vm) {
        return vm.resetSubject;
    }

    public static final CompositeDisposable access$getDisposables$p(VodHomeViewModel vm) {
        return vm.disposables;
    }

    public static final long access$getRefreshIntervalMillis$cp() {
        return refreshIntervalMillis;
    }

    public static final HashMap access$getLastRefreshTimes$cp() {
        return lastRefreshTimes;
    }

    public static final BehaviorSubject access$getShownAssetSubject$p(VodHomeViewModel vm) {
        return vm.shownAssetSubject;
    }

    public static final BehaviorSubject access$getSearchQuerySubject$p(VodHomeViewModel vm) {
        return vm.searchQuerySubject;
    }

    public static final BehaviorSubject access$getStateSubject$p(VodHomeViewModel vm) {
        return vm.stateSubject;
    }

    public static final BehaviorSubject access$getAssetSubject$p(VodHomeViewModel vm) {
        return vm.assetSubject;
    }

    public static final BehaviorSubject access$getProfileSubject$p(VodHomeViewModel vm) {
        return vm.profileSubject;
    }

    public static final BehaviorSubject access$getServiceSubject$p(VodHomeViewModel vm) {
        return vm.serviceSubject;
    }

    public static final BehaviorSubject access$getServicesStateSubject$p(VodHomeViewModel vm) {
        return vm.servicesStateSubject;
    }

    public static final Observable access$loadStripesFor(VodHomeViewModel vm, CmsVodServiceTag service, List categories) {
        return vm.loadStripesFor(service, categories);
    }

    public static final void access$recordSelectedAsset(VodHomeViewModel vm, StripeItem item) {
        vm.recordSelectedAsset(item);
    }

    public static final void access$recordShownAsset(VodHomeViewModel vm, StripeItem item) {
        vm.recordShownAsset(item);
    }

    public static final Observable access$observeDebouncedService(VodHomeViewModel vm, CmsVodServiceTag service) {
        return vm.observeDebouncedService(service);
    }

    /**
     * The invoke helpers in this file only cast the Object result of a Kotlin Function back to the
     * type the Rx operator expects.
     */
    private static final boolean invokeShownAssetMatcher(Function2 matcher, Object previous, Object current) {
        return (Boolean) matcher.invoke(previous, current);
    }

    private static final NullableValue invokeShownAssetMapper(Function1 mapper, Object item) {
        return (NullableValue) mapper.invoke(item);
    }

    /**
     * Two values count as the same selection when they are equal, or when both are VodAsset with
     * equal ids. For example, two asset objects that both have id "42" match, while an asset and a
     * DescriptionItem only match if equals says so.
     */
    private static final boolean isSameSelection(Object prev, Object current) {
        Intrinsics.checkNotNullParameter(prev, "prev");
        Intrinsics.checkNotNullParameter(current, "new");
        return Intrinsics.areEqual(prev, current) || (prev instanceof VodAsset && current instanceof VodAsset && Intrinsics.areEqual(((VodAsset) prev).getId(), ((VodAsset) current).getId()));
    }

    /**
     * Wraps each distinct selection in a NullableValue for getDetailsItemStream().
     */
    private static final NullableValue toStateItem(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return NullableValues.of(it);
    }

    /**
     * Waits 400 ms of quiet before emitting the latest tag. If tag A arrives at 0 ms and tag B at
     * 200 ms, only B is emitted, at 600 ms, so quickly scrolling across service cards starts one
     * load.
     */
    private final Observable debounceService() {
        return serviceSubject.debounce(400, TimeUnit.MILLISECONDS, AppSchedulers.mainThreadImmediate());
    }

    /**
     * Re-checks availability on every emission of the session stream. distinctUntilChanged means
     * that a run of identical results, such as true, true, false, reaches subscribers as true,
     * false.
     */
    private final Observable loadAvailability(CmsVodServiceTag service) {
        Observable result = SubscriptionService.instance.getSessionStream().flatMapMaybe(value -> checkAvailability(service, value)).distinctUntilChanged();
        Intrinsics.checkNotNullExpressionValue(result, "distinctUntilChanged(...)");
        return result;
    }

    /**
     * Gets the current session and keeps it only if SessionActiveCheck accepts it. It then fetches
     * the service data through SessionServiceFetcher and keeps only values that
     * ServiceEnabledFilter passes. Any step that yields nothing leads to false.
     */
    private static final MaybeSource checkAvailability(CmsVodServiceTag service, Object it) {
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(it, "it");

        Maybe session = SubscriptionService.instance.getSession();
        Function1 sessionActive = SessionActiveCheck.INSTANCE;
        Maybe activeSession = session.filter(value -> isSessionActive(sessionActive, value));

        Function1 fetcher = new SessionServiceFetcher(service);
        Maybe fetched = activeSession.flatMap(value -> fetchServiceData(fetcher, value));

        Function1 enabled = ServiceEnabledFilter.INSTANCE;
        Maybe filtered = fetched.filter(value -> isServiceReady(enabled, value));

        Function1 always = AlwaysTrueFilter.INSTANCE;
        // Errors are turned into completion and an empty Maybe becomes FALSE. So an inactive
        // session, missing data, a rejected service or a failed call each report "unavailable"
        // instead of ending the outer stream.
        return filtered.map(value -> alwaysTrueBoolean(always, value)).onErrorComplete().defaultIfEmpty(Boolean.FALSE);
    }

    private static final boolean isSessionActive(Function1 check, Object value) {
        return (Boolean) check.invoke(value);
    }

    private static final MaybeSource fetchServiceData(Function1 fetcher, Object value) {
        return (MaybeSource) fetcher.invoke(value);
    }

    private static final boolean isServiceReady(Function1 check, Object value) {
        return (Boolean) check.invoke(value);
    }

    private static final Boolean alwaysTrueBoolean(Function1 mapper, Object value) {
        return (Boolean) mapper.invoke(value);
    }

    /**
     * Builds the favorites row for one service. The first emission is the forceRefresh flag. Later
     * emissions come from changes in the favorites store. Each trigger loads the list through
     * TagSyncMapper and turns it into a stripe.
     */
    private final Observable loadFavorites(CmsVodServiceTag service, boolean forceRefresh) {
        Observable startValue = Observable.just(forceRefresh);

        VodHomeViewModel vm = this;
        // Store changes are debounced by 15 s, so a burst of edits causes one reload. Each change
        // is then held by favoritesFetchMaybe until the focused-stripe id passes
        // NotFavoritesFilter.
        Observable fetched = VodManager.getFavoritesStream().debounce(15, TimeUnit.SECONDS, AppSchedulers.mainThreadImmediate())
                .flatMapMaybe(value -> favoritesFetchMaybe(vm, value));

        Function1 matcher = FalseStringMapper.INSTANCE;
        // concatWith puts the initial flag first. Store-driven triggers are mapped by
        // FalseStringMapper, so only the first load can carry forceRefresh = true.
        Observable combined = startValue.concatWith(fetched.map(value -> mapFavoritesChange(matcher, value)));

        Function1 loader = new TagSyncMapper(service);
        // switchMapSingle drops an older in-flight load when a new trigger arrives. If the source
        // ends with no list, an empty list is used, which yields no favorites row.
        Observable mapped = combined.switchMapSingle(value -> loadFavoritesSingle(loader, value)).defaultIfEmpty(CollectionsKt.emptyList());

        Function1 stripeLoader = new Function1() {
            @Override
            public Object invoke(Object value) {
                return loadStripes((List) value);
            }

            public final ObservableSource loadStripes(List it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return RxLifecycleKt.justListOfNotNull(access$createFavoritesStripe(VodHomeViewModel.this, service, it));
            }
        };

        // switchMap likewise keeps only the stripe built from the newest list.
        Observable result = mapped.switchMap(value -> toFavoritesStripe(stripeLoader, value));
        Intrinsics.checkNotNullExpressionValue(result, "switchMap(...)");
        return result;
    }

    /**
     * Takes the first focused-stripe id that NotFavoritesFilter accepts. Because the subject
     * replays its latest value, this completes at once when the current id already passes. The
     * value itself is discarded by the caller's mapper.
     */
    private static final MaybeSource favoritesFetchMaybe(VodHomeViewModel vm, Object it) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Observable query = vm.searchQuerySubject;
        Function1 filter = NotFavoritesFilter.INSTANCE;
        return query.filter(value -> testFavoritesFocus(filter, value)).firstElement();
    }

    private static final boolean testFavoritesFocus(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    private static final Boolean mapFavoritesChange(Function1 mapper, Object value) {
        return (Boolean) mapper.invoke(value);
    }

    private static final SingleSource loadFavoritesSingle(Function1 loader, Object value) {
        return (SingleSource) loader.invoke(value);
    }

    private static final ObservableSource toFavoritesStripe(Function1 mapper, Object value) {
        return (ObservableSource) mapper.invoke(value);
    }

    /**
     * Same shape as loadFavorites(), but the source is the history stream of this service, plus
     * reloadHistory() calls through reloadSubject. Items are loaded by RecentItemsLoader.
     */
    private final Observable loadHistory(CmsVodServiceTag service, boolean forceRefresh) {
        Observable startValue = Observable.just(forceRefresh);

        VodHomeViewModel vm = this;
        // The 15 s debounce applies only to the store stream. reloadSubject is merged after it, so
        // a manual reload is not delayed by it.
        Observable fetched = VodManager.getHistoryStreamFor(service).debounce(15, TimeUnit.SECONDS, AppSchedulers.mainThreadImmediate())
                .mergeWith(reloadSubject)
                .flatMapMaybe(value -> loadHistoryValue(vm, value));

        Function1 matcher = AlwaysFalseFilter.INSTANCE;
        // As with favorites, only the initial emission carries forceRefresh. Later triggers pass
        // through AlwaysFalseFilter.
        Observable combined = startValue.concatWith(fetched.map(value -> mapHistoryChange(matcher, value)));

        Function1 loader = new RecentItemsLoader(service);
        Observable mapped = combined.switchMapSingle(value -> loadHistorySingle(loader, value)).defaultIfEmpty(CollectionsKt.emptyList());

        Function1 stripeLoader = new Function1() {
            @Override
            public Object invoke(Object value) {
                return loadHistoryStripes((List) value);
            }

            public final ObservableSource loadHistoryStripes(List it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Each entry is a pair of an AssetViewedStatus and an asset, ordered by
                // ViewedStatusComparator before the row is built, so the row shows items in that
                // comparator's order.
                Iterable sorted = CollectionsKt.sortedWith(it, new ViewedStatusComparator());
                ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));

                for (Object value : sorted) {
                    Pair pair = (Pair) value;
                    AssetViewedStatus status = (AssetViewedStatus) pair.getFirst();
                    // The viewed position is stored in seconds and converted to milliseconds for
                    // the stripe item. For example, 90 s becomes 90,000 ms. The result is a pair
                    // of the asset and that position, which createHistoryStripe() takes apart.
                    long positionMillis = TimeUnit.SECONDS.toMillis(status.getPosition());
                    mapped.add(TuplesKt.to(pair.getSecond(), positionMillis));
                }

                return RxLifecycleKt.justListOfNotNull(access$createHistoryStripe(VodHomeViewModel.this, service, mapped));
            }
        };

        Observable result = mapped.switchMap(value -> toHistoryStripe(stripeLoader, value));
        Intrinsics.checkNotNullExpressionValue(result, "switchMap(...)");
        return result;
    }

    private static final MaybeSource loadHistoryValue(VodHomeViewModel vm, Object it) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Observable query = vm.searchQuerySubject;
        Function1 filter = NotHistoryFilter.INSTANCE;
        return query.filter(value -> testHistoryFocus(filter, value)).firstElement();
    }

    private static final boolean testHistoryFocus(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    private static final Boolean mapHistoryChange(Function1 mapper, Object value) {
        return (Boolean) mapper.invoke(value);
    }

    private static final SingleSource loadHistorySingle(Function1 loader, Object value) {
        return (SingleSource) loader.invoke(value);
    }

    private static final ObservableSource toHistoryStripe(Function1 mapper, Object value) {
        return (ObservableSource) mapper.invoke(value);
    }

    /**
     * Returns an empty Observable whatever the arguments are, so the promotions source in
     * loadStripesFor() emits only its seed empty list.
     */
    private final Observable emptyRecommendations(List recommendations, CmsVodServiceTag service) {
        Observable result = Observable.empty();
        Intrinsics.checkNotNullExpressionValue(result, "empty(...)");
        return result;
    }

    /**
     * Builds the whole content for one service. The categories are first split and the throttle
     * decides forceRefresh. Then the history, favorites, promotions and category sources are
     * combined into one SortedPager, and each pager is mapped into a ViewState.
     */
    private final Observable loadStripesFor(CmsVodServiceTag service, List categories) {
        VodHomeViewModel vm = this;
        // The Single produces a pair of the CategoriesData and a forceRefresh flag. The flag is
        // the opposite of the throttle result, so a refresh is forced only on the first load in
        // each 15-minute window.
        Single single = Single.fromCallable(() -> prepareCategories(vm, categories, service))
                .subscribeOn(AppSchedulers.mainThreadImmediate());

        Function1 stripeLoader = new Function1() {
            private static final SortedPager combinePages(Function4 combiner, Object history, Object favorites, Object compound,
                    Object categories) {
                return (SortedPager) combiner.invoke(history, favorites, compound, categories);
            }

            private static final ViewState toViewState(Function1 mapper, Object value) {
                return (ViewState) mapper.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return loadStripe((Pair) value);
            }

            public final ObservableSource loadStripe(Pair pair) {
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                CategoriesData data = (CategoriesData) pair.component1();
                boolean forceRefresh = (Boolean) pair.component2();

                // Each of the first three sources starts with an empty list. `combineLatest` emits
                // only after every source has emitted once, so the seeds let the first page appear
                // without waiting for history, favorites or promotions to load. History and
                // favorites answer on the central's thread and the merge sets the shown adapter's
                // items, so they are observed on the main thread.
                Observable historyStream = Observable.just(CollectionsKt.emptyList())
                        .concatWith(access$loadHistory(VodHomeViewModel.this, service, forceRefresh))
                        .observeOn(AppSchedulers.mainThreadImmediate());

                Observable favorites = Observable.just(CollectionsKt.emptyList())
                        .concatWith(access$loadFavorites(VodHomeViewModel.this, service, forceRefresh))
                        .observeOn(AppSchedulers.mainThreadImmediate());

                Observable promotions = Observable.just(CollectionsKt.emptyList())
                        .concatWith(access$emptyRecommendations(VodHomeViewModel.this, data.getCompoundCategories(), service))
                        .subscribeOn(AppSchedulers.mainThreadImmediate());

                Observable categories = access$buildCategoriesSource(VodHomeViewModel.this, data.getRecommendations(), data.getSimpleCategories(), service)
                        .subscribeOn(AppSchedulers.mainThreadImmediate());

                Function4 combiner = MergeListsFunction.instance;
                // combineLatest passes the latest value of each source to MergeListsFunction.
                // distinctUntilChanged then drops an emission when the merged pager equals the
                // previous one.
                Observable merged = Observable.combineLatest(historyStream, favorites, promotions, categories,
                        (first, second, third, fourth) -> combinePages(combiner, first, second, third, fourth)).distinctUntilChanged();

                Function1 selector = new ToSelectionMapper(VodHomeViewModel.this);
                // Each pager is mapped to a state by ToSelectionMapper. If the combined stream
                // completes without emitting, ViewState.Empty is sent.
                return merged.map(value -> toViewState(selector, value)).defaultIfEmpty(ViewState.Empty.INSTANCE);
            }
        };

        Observable result = single.flatMapObservable(value -> loadStripeFlow(stripeLoader, value));
        Intrinsics.checkNotNullExpressionValue(result, "flatMapObservable(...)");
        return result;
    }

    /**
     * Splits the categories and asks the throttle in one call. At the first load the throttle is
     * open, so the pair holds true. A second load 5 minutes later is throttled, so the pair holds
     * false.
     */
    private static final Pair prepareCategories(VodHomeViewModel vm, List categories, CmsVodServiceTag service) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(categories, "$categories");
        Intrinsics.checkNotNullParameter(service, "$service");
        return TuplesKt.to(vm.categorize(categories), !throttle.isThrottled(service));
    }

    private static final ObservableSource loadStripeFlow(Function1 loader, Object value) {
        return (ObservableSource) loader.invoke(value);
    }

    /**
     * The pager is built lazily on subscription, so categories are paged only when
     * loadStripesFor() subscribes.
     */
    private final Observable buildCategoriesSource(List recommendations, List simpleCategories, CmsVodServiceTag service) {
        VodHomeViewModel vm = this;
        Observable result = Observable.fromCallable(() -> buildCategoryPages(vm, service, recommendations, simpleCategories));
        Intrinsics.checkNotNullExpressionValue(result, "fromCallable(...)");
        return result;
    }

    /**
     * Lists the recommendation categories and then the simple categories, each tagged with its
     * StripeType. It groups them into pages of three in a SparseArray and returns a SortedPager.
     * That pager has one page per group, orders rows with StripeType's comparator, and builds rows
     * through StripeItemsFactory.
     */
    private static final SortedPager buildCategoryPages(VodHomeViewModel vm, CmsVodServiceTag service, List recommendations,
            List simpleCategories) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(recommendations, "$recommendations");
        Intrinsics.checkNotNullParameter(simpleCategories, "$simpleCategories");

        ArrayList entries = new ArrayList();
        Collection recommendationEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(recommendations, 10));
        for (Object item : recommendations) {
            recommendationEntries.add(TuplesKt.to(StripeType.Recommendations, (Category) item));
        }
        entries.addAll(recommendationEntries);

        Collection simpleEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(simpleCategories, 10));
        for (Object item : simpleCategories) {
            simpleEntries.add(TuplesKt.to(StripeType.Simple, (Category) item));
        }
        entries.addAll(simpleEntries);

        // Categories are grouped three per page.
        SparseArray pages = new SparseArray();
        int index = 0;
        AtomicInteger counter = new AtomicInteger(0);
        for (Object entry : entries) {
            int next = index + 1;
            // Guards against index wrapping past Integer.MAX_VALUE, in the manner of Kotlin's
            // indexed iteration.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Pair pair = (Pair) entry;
            // With 7 entries, indices 0 to 2 go to page 0, indices 3 to 5 go to page 1 and index 6
            // goes to page 2, so pages.size() is 3. get() with a default list plus put() creates
            // each page list the first time its key is seen.
            int pageIndex = index / 3;
            Object page = pages.get(pageIndex, new ArrayList());
            ((ArrayList) page).add(pair);
            pages.put(pageIndex, page);
            index = next;
        }

        // The page size from pageSizeFor() and a counter starting at 0 are handed to
        // StripeItemsFactory, which receives the same pages map and this view model.
        int pageSize = vm.pageSizeFor(service);
        return new SortedPager(pages.size(), 0, StripeType.Companion.getComparator(),
                new StripeItemsFactory(pages, vm, pageSize, service, counter), 2, null);
    }

    /**
     * Opens the subscription that loads profile data for the debounced service tag. It returns
     * early while an earlier subscription is still live.
     */
    private final void subscribeWatchlist() {
        if (!favoritesSubscription.isDisposed()) {
            return;
        }

        // distinctUntilChanged after the debounce means that refocusing the card of the same
        // service does not reload profiles.
        Observable stream = debounceService().distinctUntilChanged();
        Function1 watchlistLoader = new Function1() {
            private static final boolean applyFavoriteEval(Function1 filter, Object value) {
                return (Boolean) filter.invoke(value);
            }

            private static final ObservableSource applyFavoriteLoad(Function1 loader, Object value) {
                return (ObservableSource) loader.invoke(value);
            }

            private static final void acceptFavoriteLoad(Function1 consumer, Object value) {
                consumer.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return loadWatchlist((CmsVodServiceTag) value);
            }

            public final ObservableSource loadWatchlist(CmsVodServiceTag service) {
                Intrinsics.checkNotNullParameter(service, "service");
                // Collects all of the service's profiles into one list. The list goes on only if
                // NonEmptyCheck accepts it, so the later steps run only for a service that has
                // profiles.
                Single single = VodManager.fetchProfiles(service).toList();
                Function1 isFavorite = NonEmptyCheck.instance;
                Maybe flagged = single.filter(value -> applyFavoriteEval(isFavorite, value));

                Function1 loader = new ProfilesFetcher(VodHomeViewModel.this, service);
                Observable loaded = flagged.flatMapObservable(value -> applyFavoriteLoad(loader, value));

                Function1 emitter = new ResetConsumer(VodHomeViewModel.this);
                // ResetConsumer runs on each subscription, that is, each time a new service starts
                // loading.
                return loaded.doOnSubscribe(value -> acceptFavoriteLoad(emitter, value));
            }
        };

        // switchMap cancels the profile load of the previous service when the tag changes. No
        // error handler is given to subscribe().
        Disposable disposable = stream.switchMap(value -> loadWatchlistStream(watchlistLoader, value)).subscribe();
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.favoritesSubscription = disposable;
    }

    private static final ObservableSource loadWatchlistStream(Function1 loader, Object value) {
        return (ObservableSource) loader.invoke(value);
    }

    /**
     * Opens the subscription that reacts to service info updates. It returns early while an
     * earlier one is still live.
     */
    private final void subscribeServiceInfo() {
        if (!vodInfoSubscription.isDisposed()) {
            return;
        }

        VodHomeViewModel vm = this;
        Disposable disposable = VodInfoMapper.fetchAll(VodServiceInfo.companion)
                .flatMapMaybe(value -> loadServiceInfos(vm, value)).subscribe();
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.vodInfoSubscription = disposable;
    }

    /**
     * On each update, takes the first set of service infos and keeps the visible ones through
     * VisibleServicesFilter. An empty result is dropped, and a non-empty one is turned into a
     * tag-and-services value by TagServicePairer.
     */
    private static final MaybeSource loadServiceInfos(VodHomeViewModel vm, Object it) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Single infos = VodInfoMapper.fetchFirst(VodServiceInfo.companion);
        Function1 mapper = VisibleServicesFilter.instance;
        Single mapped = infos.map(value -> mapServiceInfos(mapper, value));
        Function1 filter = NonEmptyListFilter.INSTANCE;
        Maybe filtered = mapped.filter(value -> testServiceInfos(filter, value));
        Function1 flattener = TagServicePairer.INSTANCE;
        Maybe flattened = filtered.flatMap(value -> flatMapServiceInfos(flattener, value));
        TimeUnit unit = TimeUnit.SECONDS;
        // The result must arrive within 30 s. A timeout or any error becomes plain completion, and
        // results are delivered on the main thread.
        Maybe timed = flattened.timeout(30L, unit, AppSchedulers.mainThreadImmediate()).onErrorComplete()
                .observeOn(AppSchedulers.mainThreadImmediate());
        Function1 eventHandler = new ActionEmitter(vm);
        // ActionEmitter runs when loading starts. doOnComplete fires only when the Maybe ends
        // empty, that is when there are no visible infos, on timeout or on error. In those cases
        // onNoServiceInfos() marks that no service is selected.
        Maybe tracked = timed.doOnSubscribe(value -> consumeServiceInfoEvent(eventHandler, value))
                .doOnComplete(() -> onNoServiceInfos(vm));
        Function1 successHandler = new ItemsLoadedHandler(vm);
        // On success, ItemsLoadedHandler receives the loaded value.
        Maybe result = tracked.doOnSuccess(value -> consumeServiceInfos(successHandler, value));
        Intrinsics.checkNotNullExpressionValue(result, "doOnSuccess(...)");
        Scheduler scheduler = AppSchedulers.mainThreadImmediate();
        Intrinsics.checkNotNullExpressionValue(scheduler, "mainThreadImmediate(...)");
        // The chain is wrapped in retryWithDelay on the main-thread scheduler, and any error left
        // after that completes quietly so the outer fetchAll subscription keeps running.
        return RxLifecycleKt.retryWithDelay$default(result, 0, 3L, unit, scheduler, null, 17, null).onErrorComplete();
    }

    /**
     * Publishes the null tag first, so the service-keyed subscriptions switch away from the old
     * service, and then reports that there are no services.
     */
    private static final void onNoServiceInfos(VodHomeViewModel vm) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        vm.serviceSubject.onNext(CmsVodServiceTag.Companion.getNullTag());
        vm.servicesStateSubject.onNext(ServicesState.Empty.INSTANCE);
    }

    private static final void consumeServiceInfos(Function1 consumer, Object value) {
        consumer.invoke(value);
    }

    private static final List mapServiceInfos(Function1 mapper, Object value) {
        return (List) mapper.invoke(value);
    }

    private static final boolean testServiceInfos(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    private static final MaybeSource flatMapServiceInfos(Function1 mapper, Object value) {
        return (MaybeSource) mapper.invoke(value);
    }

    private static final void consumeServiceInfoEvent(Function1 consumer, Object value) {
        consumer.invoke(value);
    }

    /**
     * Opens the subscription that turns the debounced service tag into view states. It returns
     * early while an earlier one is still live.
     */
    private final void subscribeServices() {
        if (!serviceSubscription.isDisposed()) {
            return;
        }

        Observable stream = debounceService().distinctUntilChanged();
        Function1 serviceLoader = new Function1() {
            private static final ObservableSource applyServiceLoad(Function1 loader, Object value) {
                return (ObservableSource) loader.invoke(value);
            }

            private static final void acceptServiceLoad(Function1 consumer, Object value) {
                consumer.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return loadService((CmsVodServiceTag) value);
            }

            public final ObservableSource loadService(CmsVodServiceTag service) {
                Intrinsics.checkNotNullParameter(service, "service");
                // For each tag, the availability flag is followed. Each change of the flag goes to
                // ServiceCheckMapper, and switchMap cancels the previous mapped stream.
                Observable loaded = access$loadAvailability(VodHomeViewModel.this, service);

                Function1 loadInfo = new ServiceCheckMapper(VodHomeViewModel.this, service);
                Observable applied = loaded.switchMap(value -> applyServiceLoad(loadInfo, value)).subscribeOn(AppSchedulers.mainThreadImmediate());

                Function1 emitter = new EmitIdleAction(VodHomeViewModel.this);
                // EmitIdleAction runs each time a service starts loading, before its first state.
                return applied.doOnSubscribe(value -> acceptServiceLoad(emitter, value));
            }
        };

        // A newer service tag cancels the whole chain of the previous one, so a state from an old
        // service is not published after the switch.
        Observable loaded = stream.switchMap(value -> loadServiceStream(serviceLoader, value));
        Function1 subscriber = new Function1() {
            @Override
            public Object invoke(Object value) {
                emit((ViewState) value);
                return Unit.INSTANCE;
            }

            public final void emit(ViewState state) {
                access$getStateSubject$p(VodHomeViewModel.this).onNext(state);
            }
        };

        // Each ViewState is pushed into stateSubject. The screen sees it through stateStream,
        // after repeats are removed. No error handler is given.
        Disposable disposable = loaded.subscribe(value -> consumeViewState(subscriber, value));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.serviceSubscription = disposable;
    }

    private static final ObservableSource loadServiceStream(Function1 loader, Object value) {
        return (ObservableSource) loader.invoke(value);
    }

    private static final void consumeViewState(Function1 consumer, Object value) {
        consumer.invoke(value);
    }

    /**
     * Builds one paged category row. The first page of assets is mapped at once, and later pages
     * are loaded through loadPage() with the same page size, service info and row start index.
     */
    private final StripeGroup createCategoryRowItem(StripeType stripeType, CmsVodServiceTag service, int startIndex, Category category, List assets) {
        int pageSize = pageSizeFor(service);
        VodServiceInfo serviceInfo = VodInfoMapper.getVodServiceInfo(service);
        // The default-argument call with mask 128 fixes page to 0, so the first page's items get
        // positions 0 to n-1.
        List items = createCategoryRowItem$mapItems$default(pageSize, service, startIndex, category, this, serviceInfo, assets, 0, 128, null);

        // Bridges PageLoader's (page, size) callback to this view model's page loader. The size
        // argument is ignored in favour of pageSize taken when the row was built.
        Function2 rowPageLoader = new Function2() {
            @Override
            public Object invoke(Object page, Object size) {
                return loadPage(((Number) page).intValue(), ((Number) size).intValue());
            }

            public final Observable loadPage(int page, int size) {
                Observable result = access$createCategoryRowItem$loadPage(VodHomeViewModel.this, category, pageSize, service, startIndex, serviceInfo, page);
                Intrinsics.checkNotNullExpressionValue(result, "access$createCategoryRowItem$loadPage(...)");
                return result;
            }
        };

        PageLoader pageLoader = new PageLoader(pageSize, 0, 8,
                items,
                null,
                rowPageLoader, 18, null);

        String name = category.getName();
        StripeItemType.TileType tileType = StripeItemType.TileType.instance;
        StartScroller scroller = StartScroller.INSTANCE;
        RowAlignment.Start alignment = RowAlignment.Start.DEFAULT;

        // CategoryStripe gets the category, its StripeType and the pager. The row title is the
        // category's name.
        return new CategoryStripe(category, stripeType, pageLoader, this, name, tileType, scroller, alignment);
    }

    /**
     * Maps each asset of one page to a tile whose playback entry point records the service, the
     * row's start index, the category id and the asset's position across all pages.
     */
    private static final List createCategoryRowItem$mapItems(int pageSize, CmsVodServiceTag service, int startIndex, Category category,
            VodHomeViewModel vm, VodServiceInfo serviceInfo, List assets, int page) {
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(assets, 10));
        int position = 0;
        for (Object item : assets) {
            int next = position + 1;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            VodAsset asset = (VodAsset) item;
            PlaybackEntryPoint.Vod.Category.CategoryType placement = PlaybackEntryPoint.Vod.Category.CategoryType.Main;
            String categoryId = category.getId();
            Intrinsics.checkNotNullExpressionValue(categoryId, "<get-id>(...)");
            // The position is page * pageSize + index within the page. For example, page 2 with a
            // page size of 20 and index 5 gives 45.
            mapped.add(vm.createVodItem(asset, serviceInfo,
                    new PlaybackEntryPoint.Vod.Category(service, placement, -1, "", startIndex, categoryId, page * pageSize + position)));
            position = next;
        }
        return mapped;
    }

    /**
     * Kotlin-style default-argument entry point: when bit 0x80 of mask is set, page is replaced by
     * 0.
     */
    static List createCategoryRowItem$mapItems$default(int pageSize, CmsVodServiceTag service, int startIndex, Category category,
            VodHomeViewModel vm, VodServiceInfo serviceInfo, List assets, int page, int mask, Object marker) {
        return createCategoryRowItem$mapItems(pageSize, service, startIndex, category, vm, serviceInfo, assets, (mask & 0x80) != 0 ? 0 : page);
    }

    /**
     * Loads one page and maps its assets into tiles with that page's offset. The list is then
     * flattened into an Observable of single StripeItem values, as PageLoader expects.
     */
    private static final Observable createCategoryRowItem$loadPage(VodHomeViewModel vm, Category category, int pageSize,
            CmsVodServiceTag service, int startIndex, VodServiceInfo serviceInfo, int page) {
        Maybe pageItems = vm.loadCategoryPage(category, page, pageSize);
        Function1 mapper = new Function1() {
            @Override
            public Object invoke(Object value) {
                return mapItems((List) value);
            }

            public final List mapItems(List it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return access$createCategoryRowItem$mapItems(pageSize, service, startIndex, category, vm, serviceInfo, it, page);
            }
        };
        Maybe mapped = pageItems.map(value -> invokePageMapper(mapper, value));
        Function1 flattener = ListToIterable.INSTANCE;
        return mapped.flattenAsObservable(value -> invokeIterableMapper(flattener, value)).cast(StripeItem.class);
    }

    private static final List invokePageMapper(Function1 mapper, Object value) {
        return (List) mapper.invoke(value);
    }

    private static final Iterable invokeIterableMapper(Function1 mapper, Object value) {
        return (Iterable) mapper.invoke(value);
    }

    /**
     * Fetches one page of category assets and keeps only the first emission. NonEmptyListCheck
     * filters the result and errors become completion, so an empty or failed page yields an empty
     * Maybe instead of an error.
     */
    final Maybe loadCategoryPage(Category category, int page, int pageSize) {
        Single single = VodManager.getCategoryAssets(category.getId(), new VodOptions().setPage(page).setPageSize(pageSize)).firstOrError();
        Function1 filter = NonEmptyListCheck.instance;
        Maybe result = single.filter(value -> testCategoryPage(filter, value)).onErrorComplete();
        Intrinsics.checkNotNullExpressionValue(result, "onErrorComplete(...)");
        return result;
    }

    /**
     * Default-argument entry point: when bit 2 of mask is set, the first page (0) is requested.
     */
    static Maybe loadCategoryPage$default(VodHomeViewModel vm, Category category, int page, int pageSize, int mask, Object marker) {
        return vm.loadCategoryPage(category, (mask & 2) != 0 ? 0 : page, pageSize);
    }

    private static final boolean testCategoryPage(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    /**
     * Returns null for an empty list, so no favorites row appears. Otherwise each asset becomes a
     * tile with a Favorites entry point, and the tiles are placed in a row titled from the string
     * resources.
     */
    private final StripeGroup createFavoritesStripe(CmsVodServiceTag service, List items) {
        if (items.isEmpty()) {
            return null;
        }

        VodServiceInfo serviceInfo = VodInfoMapper.getVodServiceInfo(service);
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (Object item : items) {
            VodAsset asset = (VodAsset) item;
            StripeItem stripeItem = createVodItem(asset, serviceInfo, new PlaybackEntryPoint.Vod.Favorites(service));
            mapped.add(stripeItem);
        }

        String title = ResourceKt.getString(StringResources.favoritesTitle);
        StripeAdapter adapter = createStripeAdapter(mapped);

        StripeItemType.TileType tileType = StripeItemType.TileType.instance;
        StartScroller scroller = StartScroller.INSTANCE;
        RowAlignment.Start alignment = RowAlignment.Start.DEFAULT;

        // Row with the fixed id "__favorites__" and StripeType.Favorites, so the SortedPager
        // comparator places it after recommendations and history.
        final class FavoritesRow extends StripeRow implements StripeType.Typed {
            private final String stripeId;
            private final StripeType stripeType;

            FavoritesRow(String title, StripeAdapter adapter, StripeItemType.TileType tileType, StartScroller scroller,
                    RowAlignment.Start alignment) {
                super(null, title, adapter, tileType, scroller, alignment, 0, 0, 0L, false, 961, null);
                stripeId = "__favorites__";
                stripeType = StripeType.Favorites;
            }

            /**
             * Runs after the focus delay and makes the focused favorites tile the selected asset.
             */
            private static final void scheduleFocus(VodHomeViewModel vm, StripeItem item) {
                Intrinsics.checkNotNullParameter(vm, "this$0");
                Intrinsics.checkNotNullParameter(item, "$stripeItem");
                access$recordSelectedAsset(vm, item);
            }

            @Override
            public StripeType getType() {
                return stripeType;
            }

            /**
             * When the row has focus, publishes the tile's selectable size at once. The details
             * update is delayed by 700 ms.
             */
            @Override
            public void onItemFocused(StripeView view, StripeItem stripeItem, int focusedIndex) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");

                VodHomeView homeView = (VodHomeView) VodHomeViewModel.this.getView().get();
                // Extended-mode visibility counts only when the view is still alive and reports
                // itself active.
                boolean visibleExtended = homeView != null && homeView.isActive() && homeView.getDisplayMode() == DisplayMode.Extended;

                boolean focused = view.hasFocus();
                if (focused) {
                    kotlin.Pair staticItem = StripeItem.getSelectableSize$default(stripeItem, view, false, 2, null);
                    NullableValue nullable = NullableValues.of(staticItem);
                    VodHomeViewModel.this.getProfileStateSubject().onNext(nullable);
                }

                // The delayed selection is scheduled when the row has focus, or when the screen is
                // active in Extended mode and this row was the last stripe focused. Otherwise
                // nothing is scheduled.
                if (focused || visibleExtended && Intrinsics.areEqual(getItemId(), access$getSearchQuerySubject$p(VodHomeViewModel.this).getValue())) {
                    CompositeDisposable refreshDisposables = access$getDisposables$p(VodHomeViewModel.this);
                    VodHomeViewModel vm = VodHomeViewModel.this;
                    // Each scheduled action is added to the shared CompositeDisposable, so pending
                    // selections are cancelled when the view model is cleared.
                    refreshDisposables.add(Completable.fromAction(() -> scheduleFocus(vm, stripeItem))
                            .delay(700, TimeUnit.MILLISECONDS, AppSchedulers.mainThreadImmediate()).subscribe());
                }
            }

            @Override
            public String getItemId() {
                return stripeId;
            }
        }

        return new FavoritesRow(title, adapter, tileType, scroller, alignment);
    }

    /**
     * Returns null for an empty list. Otherwise each pair of asset and position in ms becomes a
     * HistoryItem, and the items are placed in a feature-type row titled from the string
     * resources.
     */
    private final StripeGroup createHistoryStripe(CmsVodServiceTag service, List items) {
        if (items.isEmpty()) {
            return null;
        }

        VodServiceInfo serviceInfo = VodInfoMapper.getVodServiceInfo(service);
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (Object item : items) {
            Pair pair = (Pair) item;
            VodAsset asset = (VodAsset) pair.getFirst();
            long position = ((Number) pair.getSecond()).longValue();
            // Flags 18 set bits 2 and 16 of the default mask: the played asset defaults to the
            // shown asset and isPromo defaults to false.
            HistoryItem stripeItem = new HistoryItem(asset, null, position, serviceInfo, false, 18, null);
            mapped.add(stripeItem);
        }

        String title = ResourceKt.getString(StringResources.historyTitle);
        StripeAdapter adapter = createStripeAdapter(mapped);

        StripeItemType.FeatureType featureType = StripeItemType.FeatureType.instance;
        StartScroller scroller = StartScroller.INSTANCE;
        RowAlignment.Start alignment = RowAlignment.Start.DEFAULT;

        // Row with the fixed id "__history__" and StripeType.History. It uses the same focus rules
        // as the favorites row but records through recordShownAsset().
        final class HistoryRow extends StripeRow implements StripeType.Typed {
            private final String stripeId;
            private final StripeType stripeType;

            HistoryRow(String title, StripeAdapter adapter, StripeItemType.FeatureType featureType, StartScroller scroller,
                    RowAlignment.Start alignment) {
                super(null, title, adapter, featureType, scroller, alignment, 0, 0, 0L, false, 961, null);
                stripeId = "__history__";
                stripeType = StripeType.History;
            }

            private static final void scheduleFocus(VodHomeViewModel vm, StripeItem item) {
                Intrinsics.checkNotNullParameter(vm, "this$0");
                Intrinsics.checkNotNullParameter(item, "$stripeItem");
                // Unlike the favorites row, it publishes the HistoryItem's shown asset.
                access$recordShownAsset(vm, item);
            }

            @Override
            public StripeType getType() {
                return stripeType;
            }

            @Override
            public void onItemFocused(StripeView view, StripeItem stripeItem, int focusedIndex) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");

                VodHomeView homeView = (VodHomeView) VodHomeViewModel.this.getView().get();
                boolean visibleExtended = homeView != null && homeView.isActive() && homeView.getDisplayMode() == DisplayMode.Extended;

                boolean focused = view.hasFocus();
                if (focused) {
                    kotlin.Pair staticItem = StripeItem.getSelectableSize$default(stripeItem, view, false, 2, null);
                    NullableValue nullable = NullableValues.of(staticItem);
                    VodHomeViewModel.this.getProfileStateSubject().onNext(nullable);
                }

                if (focused || visibleExtended && Intrinsics.areEqual(getItemId(), access$getSearchQuerySubject$p(VodHomeViewModel.this).getValue())) {
                    CompositeDisposable refreshDisposables = access$getDisposables$p(VodHomeViewModel.this);
                    VodHomeViewModel vm = VodHomeViewModel.this;
                    refreshDisposables.add(Completable.fromAction(() -> scheduleFocus(vm, stripeItem))
                            .delay(700, TimeUnit.MILLISECONDS, AppSchedulers.mainThreadImmediate()).subscribe());
                }
            }

            @Override
            public String getItemId() {
                return stripeId;
            }
        }

        return new HistoryRow(title, adapter, featureType, scroller, alignment);
    }

    /**
     * Rows of 8 or more items get a PreloadAdapter, and shorter rows get a plain StripeAdapter.
     * For example, 7 favorites use StripeAdapter and 8 use PreloadAdapter.
     */
    private final StripeAdapter createStripeAdapter(List items) {
        StripeAdapter adapter;
        if (items.size() >= 8) {
            adapter = new PreloadAdapter();
        } else {
            adapter = new StripeAdapter();
        }
        StripeAdapter.replaceItems$default(adapter, items, false, false, 6, null);
        return adapter;
    }

    /**
     * Builds the row of service cards. Focusing a card selects that service. The row's filter is
     * set to the id of the card that matches the current service, or else the card for
     * fallbackService.
     */
    private final StripeGroup createPromotionsStripe(List items, CmsVodServiceTag fallbackService) {
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (Object item : items) {
            VodServiceInfo info = (VodServiceInfo) item;
            ServiceInfoItem stripeItem = createServiceStripeItem(info);
            mapped.add(stripeItem);
        }

        StripeAdapter adapter = new StripeAdapter();
        StripeAdapter.replaceItems$default(adapter, mapped, false, false, 6, null);

        StripeGroup group = new StripeRow(null, null, adapter, VodCardStyle.instance, StartScroller.INSTANCE,
                RowAlignment.Start.DEFAULT, 0, 0, 0L, false, 963, null) {
            @Override
            public void onItemFocused(StripeView view, StripeItem stripeItem, int focusedIndex) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");

                // Only service cards react. Any other item in this row is ignored.
                if (!(stripeItem instanceof VodServiceCard)) {
                    return;
                }

                VodServiceCard card = (VodServiceCard) stripeItem;
                CmsVodServiceTag tag = card.getServiceInfo().getServiceTag();
                // The tag is published before any check, so even an unfocused card callback
                // selects the service. The debounce in debounceService() coalesces rapid changes.
                access$getServiceSubject$p(VodHomeViewModel.this).onNext(tag);

                boolean focused = view.hasFocus();
                if (focused) {
                    kotlin.Pair staticItem = StripeItem.getSelectableSize$default(stripeItem, view, false, 2, null);
                    NullableValue nullable = NullableValues.of(staticItem);
                    VodHomeViewModel.this.getProfileStateSubject().onNext(nullable);
                }

                // With the row unfocused, the background and details update only when the screen
                // is alive and reports the stripe as visible.
                if (!focused) {
                    VodHomeView homeView = (VodHomeView) VodHomeViewModel.this.getView().get();
                    if (homeView == null || !homeView.isStripeVisible()) {
                        return;
                    }
                }

                CompositeDisposable refreshDisposables = access$getDisposables$p(VodHomeViewModel.this);
                VodHomeViewModel vm = VodHomeViewModel.this;
                // 100 ms delay, shorter than the 700 ms used for asset rows, so the service's
                // artwork follows focus quickly.
                refreshDisposables.add(Completable.fromCallable(() -> scheduleFocus(vm, stripeItem))
                        .delay(100, TimeUnit.MILLISECONDS, AppSchedulers.mainThreadImmediate()).subscribe());
            }

            // Publishes the card's tag value with its big thumbnail as the shown image, and a
            // DescriptionItem made of the service title and the card label as the details item.
            private static final Unit scheduleFocus(VodHomeViewModel vm, StripeItem item) {
                Intrinsics.checkNotNullParameter(vm, "this$0");
                Intrinsics.checkNotNullParameter(item, "$stripeItem");

                BehaviorSubject shownAssets = access$getShownAssetSubject$p(vm);
                VodServiceCard card = (VodServiceCard) item;
                shownAssets.onNext(TuplesKt.to(card.getServiceInfo().getServiceTag().getValue(), card.getServiceInfo().getBigThumbnail()));
                access$getAssetSubject$p(vm).onNext(new DescriptionItem(card.getServiceInfo().getTitle(), card.getLabel()));

                return Unit.INSTANCE;
            }
        };

        // The current tag counts only when it is present and has a value. A tag without a value,
        // such as the null tag, falls back to fallbackService.
        CmsVodServiceTag selected = (CmsVodServiceTag) serviceSubject.getValue();
        String selectedTitle = null;

        if (selected != null) {
            if (!selected.hasValue()) {
                selected = null;
            }
            if (selected != null) {
                Intrinsics.checkNotNull(selected);
                selectedTitle = findStripeTitle(mapped, selected);
            }
        }

        // The title is taken from the fallback first and replaced only by a non-empty title from
        // the selected service. If neither card is in the list, the filter becomes "".
        String title = findStripeTitle(mapped, fallbackService);
        if (selectedTitle != null && selectedTitle.length() != 0) {
            title = selectedTitle;
        }
        group.setFilter(title == null ? "" : title);

        // When no card matched the selected service, the view is asked to refresh its data, if the
        // view still exists.
        if (selectedTitle == null || selectedTitle.length() == 0) {
            VodHomeView homeView = (VodHomeView) getView().get();
            if (homeView != null) {
                homeView.notifyDataChanged();
            }
        }
        return group;
    }

    /**
     * Returns the id of the first card whose service tag equals the given tag, or "" when no card
     * matches.
     */
    private static final String findStripeTitle(List items, CmsVodServiceTag service) {
        ServiceInfoItem match = null;
        for (Object item : items) {
            if (Intrinsics.areEqual(((ServiceInfoItem) item).getServiceInfo().getServiceTag(), service)) {
                match = (ServiceInfoItem) item;
                break;
            }
        }
        VodServiceCard card = match;
        String title = null;
        if (card != null) {
            title = card.getId();
        }
        return title == null ? "" : title;
    }

    /**
     * Builds a service card from the info's title, description and the URLs of its icon, landscape
     * thumbnail and big thumbnail, in the card style used by the promotions row.
     */
    private final ServiceInfoItem createServiceStripeItem(VodServiceInfo serviceInfo) {
        return new ServiceInfoItem(serviceInfo, this,
                VodCardStyle.instance, serviceInfo.getTitle(),
                serviceInfo.getDescription(), serviceInfo.getIcon().getUrl(),
                serviceInfo.getLandscapeThumbnail().getUrl(), serviceInfo.getBigThumbnail().getUrl(),
                null);
    }

    /**
     * Builds a tile for one asset. Tapping it opens the asset screen with the given entry point,
     * no resume flag and position -1.
     */
    private final StripeItem createVodItem(VodAsset asset, VodServiceInfo serviceInfo, PlaybackEntryPoint entryPoint) {
        StripeItemType.TileType tileType = StripeItemType.TileType.instance;

        VodServiceInfo override = null;
        // When the service enables asset branding, its icon replaces the tile's image. Otherwise
        // no override is passed.
        if (serviceInfo.getAssetBrandingEnabled()) {
            override = serviceInfo;
        }

        VodStripeItem.ImageOverride imageOverride = null;
        if (override != null) {
            CompositeImageRef ref = override.getIcon();
            imageOverride = new VodStripeItem.ImageOverride(ref, null, 2, null);
        }

        Object navArgsCompanion = VodItemNavArgs.Companion;
        String assetId = asset.getId();
        Intrinsics.checkNotNullExpressionValue(assetId, "<get-id>(...)");

        String sourceId = asset.getSourceId();
        // A missing source id is passed on as an empty string.
        String sourceIdValue = sourceId == null ? "" : sourceId;

        VodItemNavArgs vodArgs = new VodItemNavArgs(assetId, sourceIdValue, entryPoint, false, -1L);

        VodItemScreenArgs screenArgs = new VodItemScreenArgs(vodArgs);

        return new VodStripeItem(tileType, entryPoint, asset, 0L, imageOverride, screenArgs, false, 8, null);
    }

    /**
     * Emits the service's category list once at once and again after each change of the categories
     * store. Store changes are debounced by 2 s.
     */
    private final Observable observeDebouncedService(CmsVodServiceTag service) {
        // The leading "" is only a trigger, so the first fetch does not wait for the store to
        // emit.
        Observable merged = Observable.merge(Observable.just(""),
                VodManager.getCategoriesStream().debounce(2, TimeUnit.SECONDS, AppSchedulers.mainThreadImmediate()));

        // switchMapSingle drops a fetch that is still running when a newer trigger arrives.
        Observable result = merged.switchMapSingle(value -> fetchServiceItems(service, value));
        Intrinsics.checkNotNullExpressionValue(result, "switchMapSingle(...)");
        return result;
    }

    /**
     * Takes the first category list for the service without forcing a refresh. A failure yields an
     * empty list, so the stream keeps going.
     */
    private static final SingleSource fetchServiceItems(CmsVodServiceTag service, Object it) {
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(it, "it");
        return VodManager.getCategories(service, false).firstOrError().onErrorReturnItem(CollectionsKt.emptyList());
    }

    /**
     * Splits the categories in their input order. A category of kind Recommendations goes to
     * recommendations even if it has children. Otherwise a category without children is simple and
     * one with children is compound.
     */
    private final CategoriesData categorize(List categories) {
        ArrayList recommendations = new ArrayList();
        ArrayList simple = new ArrayList();
        ArrayList compound = new ArrayList();

        for (Object item : categories) {
            Category category = (Category) item;
            if (category.getKind() == VodListType.Recommendations) {
                recommendations.add(category);
            } else if (category.getChildren().isEmpty()) {
                simple.add(category);
            } else {
                compound.add(category);
            }
        }

        return new CategoriesData(recommendations, compound, simple);
    }

    /**
     * Only VodStripeItem tiles are recorded. The asset goes to the details subject, and its id
     * together with its image ref goes to the background subject.
     */
    private final void recordSelectedAsset(StripeItem item) {
        if (!(item instanceof VodStripeItem)) {
            return;
        }

        VodStripeItem stripeItem = (VodStripeItem) item;
        VodAsset asset = stripeItem.getAsset();
        assetSubject.onNext(asset);

        // An asset with no image ref falls back to the empty CompositeImageRef, so the background
        // subject does not receive a null ref.
        CompositeImageRef ref = VodImageRefsKt.vodAssetToImageRefWithDefault(asset, false, 1, null);
        if (ref == null) {
            ref = CompositeImageRef.Companion.getEmpty();
        }

        Pair pair = TuplesKt.to(asset.getId(), ref);
        shownAssetSubject.onNext(pair);
    }

    /**
     * Only HistoryItem tiles are recorded, and the asset published is the item's shown asset, not
     * necessarily the one that is played.
     */
    private final void recordShownAsset(StripeItem item) {
        if (!(item instanceof HistoryItem)) {
            return;
        }

        HistoryItem historyItem = (HistoryItem) item;
        VodAsset shownAsset = historyItem.getShownAsset();
        assetSubject.onNext(shownAsset);

        String id = shownAsset.getId();
        CompositeImageRef ref = VodImageRefsKt.vodAssetToImageRefWithDefault(shownAsset, false, 1, null);
        if (ref == null) {
            ref = CompositeImageRef.Companion.getEmpty();
        }

        Pair pair = TuplesKt.to(id, ref);
        shownAssetSubject.onNext(pair);
    }

    /**
     * A page holds 50 items for one specific tag from CmsVodServiceTag.Companion and 20 for every
     * other service.
     */
    private final int pageSizeFor(CmsVodServiceTag service) {
        return Intrinsics.areEqual(service, CmsVodServiceTag.Companion.getKartinatv()) ? 50 : 20;
    }

    /**
     * Runs on the main thread after a profile switch succeeds and signals resetSubject.
     */
    private static final void onProfileSelected(VodHomeViewModel vm) {
        Intrinsics.checkNotNullParameter(vm, "this$0");
        vm.resetSubject.onNext("");
    }

    /**
     * Does something only when the current state is Content. It re-reads whether that content
     * follows scroll resets.
     */
    public final void updateContentState() {
        Object state = stateSubject.getValue();
        ViewState.Content content;
        if (state instanceof ViewState.Content) {
            content = (ViewState.Content) state;
        } else {
            content = null;
        }
        if (content != null) {
            content.updateAttached();
        }
    }

    /**
     * Triggers a history reload for the service currently shown, through the reloadSubject merged
     * in loadHistory().
     */
    public final void reloadHistory() {
        reloadSubject.onNext("");
    }

    /**
     * Opens the three subscriptions in this order: service info, profiles, view states. Each one
     * is skipped while its earlier subscription is live, so calling start() again is harmless.
     */
    public final void start() {
        subscribeServiceInfo();
        subscribeWatchlist();
        subscribeServices();
    }

    /**
     * Records which row took focus. The favorites and history rows compare their own ids against
     * this value to decide on delayed selection in Extended mode.
     */
    public final void onStripeFocused(StripeItem item) {
        if (item instanceof StripeGroup) {
            searchQuerySubject.onNext(((StripeGroup) item).getItemId());
        }
    }

    /**
     * Switches the profile only for the service that is current, and ignores requests for any
     * other tag.
     */
    public final void selectProfile(CmsVodServiceTag service, VodProfile profile) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(profile, "profile");
        if (!Intrinsics.areEqual(serviceSubject.getValue(), service)) {
            return;
        }
        // Cancels a profile switch still in progress, so only the latest request can fire the
        // reset.
        profileChangeSubscription.dispose();
        VodHomeViewModel vm = this;
        // Completion signals resetSubject on the main thread. Errors are ignored and no reset is
        // sent.
        Disposable disposable = VodManager.selectProfile(service, profile.getId()).ignoreElement()
                .observeOn(AppSchedulers.mainThreadImmediate()).subscribe(() -> onProfileSelected(vm), error -> { });
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        profileChangeSubscription = disposable;
    }

    /** The names the home screen calls. */
    public final void startSubscriptions() {
        start();
    }

    public final void onServiceProfileChanged(CmsVodServiceTag service, VodProfile profile) {
        selectProfile(service, profile);
    }

    /** The screen became visible: the content state re-reads whether it still follows changes. */
    public final void cancelAdapterLoad() {
        updateContentState();
    }

    /** Focus moved into the content: the history stripe reloads. */
    public final void onContentFocused() {
        reloadHistory();
    }

    /**
     * Same stream as getAssetStream(): distinct selections wrapped in NullableValue.
     */
    public final Observable<NullableValue<Object>> getDetailsItemStream() {
        return assetStream;
    }

    /**
     * Same stream as getStateStream(): the distinct ViewState values produced by
     * subscribeServices().
     */
    public final Observable<ViewState> getServiceStream() {
        return stateStream;
    }

    public final Observable<ProfilesData> getProfilesStream() {
        return profileStream;
    }

    // The accessors the category rows reach the view model through.
    static final void recordAssetSelectionFor(VodHomeViewModel vm, StripeItem item) {
        vm.recordSelectedAsset(item);
    }

    static final BehaviorSubject getSearchQuerySubject(VodHomeViewModel vm) {
        return vm.searchQuerySubject;
    }

    static final CompositeDisposable getRefreshDisposables(VodHomeViewModel vm) {
        return vm.disposables;
    }

    public final void setView(WeakReference view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.view = view;
    }

    public final Observable<NullableValue<CompositeImageRef>> getShownAssetStream() {
        return shownAssetStream;
    }

    public final Observable getStateStream() {
        return stateStream;
    }

    public final Observable getAssetStream() {
        return assetStream;
    }

    public final Observable getProfileStream() {
        return profileStream;
    }

    public final Observable<NullableValue<Pair<Integer, Integer>>> getProfileStateStream() {
        return profileStateStream;
    }

    /**
     * Each call builds a new stream from servicesStateSubject, shaped by FocusDebouncer with
     * millisecond units on the computation scheduler.
     */
    public final Observable<ServicesState> getServicesStateStream() {
        Observable states = this.servicesStateSubject;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        FocusDebouncer debounce = new FocusDebouncer(unit, scheduler);
        Observable result = states.compose(new RxLifecycleKt.FunctionTransformer(debounce));
        Intrinsics.checkNotNullExpressionValue(result, "compose(...)");
        return result;
    }

    /**
     * Returns the reference set by setView(). Before that it throws an uninitialized-property
     * exception, so rows must not react to focus before setView() runs.
     */
    public final WeakReference getView() {
        WeakReference current = view;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("view");
        return null;
    }

    protected final BehaviorSubject getProfileStateSubject() {
        return profileStateSubject;
    }

    /**
     * Disposes the delayed focus actions and all four long-lived subscriptions, so no stream keeps
     * this view model alive after the screen is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        vodInfoSubscription.dispose();
        favoritesSubscription.dispose();
        profileChangeSubscription.dispose();
        serviceSubscription.dispose();
    }

    /**
     * Kinds of row with their sort order on the home screen. A smaller order comes first, and
     * Null, with Integer.MAX_VALUE, sorts last.
     */
    enum StripeType {
        Null(Integer.MAX_VALUE),
        Recommendations(1),
        History(2),
        Favorites(3),
        Compound(4),
        Simple(5);

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        public static final Companion Companion = new Companion(null);
        /**
         * The one comparator handed to SortedPager, built on compareByOrder().
         */
        private static final Comparator<StripeItem> COMPARATOR = (a, b) -> compareByOrder(a, b);
        private final int order;

        StripeType(int order) {
            this.order = order;
        }

        /**
         * Rows that do not implement Typed, or that report no type, count as Null. For example,
         * History(2) sorts before Favorites(3), and both sort before a plain untyped row.
         */
        private static final int compareByOrder(StripeItem a, StripeItem b) {
            StripeType typeA = null;
            Typed typed = a instanceof Typed ? (Typed) a : null;
            if (typed != null) {
                typeA = typed.getType();
            }
            if (typeA == null) {
                typeA = Null;
            }

            StripeType typeB = null;
            typed = b instanceof Typed ? (Typed) b : null;
            if (typed != null) {
                typeB = typed.getType();
            }
            if (typeB == null) {
                typeB = Null;
            }

            return Intrinsics.compare(typeA.order, typeB.order);
        }

        public static EnumEntries getEntries() {
            return entries;
        }

        public final int getOrder() {
            return order;
        }

        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final Comparator getComparator() {
                return COMPARATOR;
            }
        }

        public static interface Typed {
            StripeType getType();
        }
    }

    /**
     * The home screen's categories split three ways, with each list in input order. Equality
     * compares all three lists.
     */
    private static final class CategoriesData {
        private final List recommendations;
        private final List compoundCategories;
        private final List simpleCategories;

        public CategoriesData(List recommendations, List compoundCategories, List simpleCategories) {
            Intrinsics.checkNotNullParameter(recommendations, "recommendations");
            Intrinsics.checkNotNullParameter(compoundCategories, "compoundCategories");
            Intrinsics.checkNotNullParameter(simpleCategories, "simpleCategories");
            this.recommendations = recommendations;
            this.compoundCategories = compoundCategories;
            this.simpleCategories = simpleCategories;
        }

        public final List getCompoundCategories() {
            return compoundCategories;
        }

        public final List getRecommendations() {
            return recommendations;
        }

        public final List getSimpleCategories() {
            return simpleCategories;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CategoriesData)) {
                return false;
            }

            CategoriesData other = (CategoriesData) obj;
            if (!Intrinsics.areEqual(this.recommendations, other.recommendations)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.compoundCategories, other.compoundCategories)) {
                return false;
            }
            return Intrinsics.areEqual(this.simpleCategories, other.simpleCategories);
        }

        public int hashCode() {
            return (this.recommendations.hashCode() * 31 + this.compoundCategories.hashCode()) * 31 + this.simpleCategories.hashCode();
        }

        public String toString() {
            return "CategoriesData(recommendations=" + recommendations + ", compoundCategories=" + compoundCategories + ", simpleCategories=" + simpleCategories + ")";
        }
    }

    /**
     * Tile for a history entry. It keeps the asset to show apart from the asset to play, and
     * resumes play at the saved position.
     */
    private final static class HistoryItem extends VodStripeItem {
        private VodAsset shownAsset;
        private final VodServiceInfo serviceInfo;
        private final String key;

        /**
         * The playback entry point, image override and navigation args all come from the played
         * asset and the service info. Navigation opens with the resume flag set and the given
         * position.
         */
        public HistoryItem(VodAsset shownAsset, VodAsset asset, long position, VodServiceInfo serviceInfo, boolean isPromo) {
            super(StripeItemType.FeatureType.instance,
                    historyPoint(asset),
                    asset,
                    position,
                    imageOverrideFor(serviceInfo),
                    navScreenArgsFor(asset, position),
                    true);
            Intrinsics.checkNotNullParameter(shownAsset, "shownAsset");
            Intrinsics.checkNotNullParameter(asset, "asset");
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");

            this.shownAsset = shownAsset;
            this.serviceInfo = serviceInfo;

            // The id is "" for a promo item, the season name for an episode and the asset id
            // otherwise. So all episodes of one season share a single id.
            String key;
            if (isPromo) {
                key = "";
            } else {
                if (asset instanceof Episode) {
                    key = ((Episode) asset).getSeasonName();
                } else {
                    key = asset.getId();
                }

                Intrinsics.checkNotNull(key);
            }

            this.key = key;
        }

        /**
         * Default-argument entry point. Bit 2 makes the played asset equal to the shown asset, and
         * bit 16 makes isPromo false.
         */
        public /* synthetic */ HistoryItem(VodAsset shownAsset, VodAsset asset, long position, VodServiceInfo serviceInfo, boolean isPromo, int flags, DefaultConstructorMarker marker) {
            this(shownAsset, (flags & 2) != 0 ? shownAsset : asset, position, serviceInfo, (flags & 16) != 0 ? false : isPromo);
        }

        public final VodAsset getShownAsset() {
            return shownAsset;
        }

        private static PlaybackEntryPoint.Vod.History historyPoint(VodAsset asset) {
            CmsVodServiceTag serviceTag = asset.getServiceTag();
            Intrinsics.checkNotNullExpressionValue(serviceTag, "getServiceTag(...)");
            return new PlaybackEntryPoint.Vod.History(serviceTag);
        }

        private static VodStripeItem.ImageOverride imageOverrideFor(VodServiceInfo serviceInfo) {
            CompositeImageRef ref = serviceInfo.getIcon();
            return new VodStripeItem.ImageOverride(ref, null, 2, null);
        }

        private static VodItemScreenArgs navScreenArgsFor(VodAsset asset, long position) {
            Object navArgsCompanion = VodItemNavArgs.Companion;
            String assetId = asset.getId();
            Intrinsics.checkNotNullExpressionValue(assetId, "<get-id>(...)");

            String sourceId = asset.getSourceId();
            String sourceIdValue = sourceId == null ? "" : sourceId;

            CmsVodServiceTag serviceTag = asset.getServiceTag();
            Intrinsics.checkNotNullExpressionValue(serviceTag, "getServiceTag(...)");

            PlaybackEntryPoint.Vod.History entryPoint = new PlaybackEntryPoint.Vod.History(serviceTag);
            VodItemNavArgs vodArgs = new VodItemNavArgs(assetId, sourceIdValue, entryPoint, true, position);
            return new VodItemScreenArgs(vodArgs);
        }

        /**
         * A copy is built as a promo item, so its id is "" rather than the season or asset key.
         */
        @Override
        protected StripeItem createCopy() {
            return new HistoryItem(shownAsset, getAsset(), getPosition(), serviceInfo, true);
        }

        @Override
        public String getId() {
            return key;
        }
    }

    /**
     * Profile data for one service: the profile list and the current profile. enabled is derived
     * at construction and is left out of equals and hashCode.
     */
    public static final class ProfilesData {
        public static final Companion Companion = new Companion(null);
        /**
         * Flags 7 take all three defaults: the null tag, an empty list and VodProfile's empty
         * value. Because the list is empty, this instance is not enabled.
         */
        private static final ProfilesData EMPTY = new ProfilesData(null, null, null, 7, null);
        private final CmsVodServiceTag service;
        private final List profiles;
        private final VodProfile current;
        private final boolean enabled;

        public ProfilesData(CmsVodServiceTag service, List profiles, VodProfile current) {
            Intrinsics.checkNotNullParameter(service, "service");
            Intrinsics.checkNotNullParameter(profiles, "profiles");
            Intrinsics.checkNotNullParameter(current, "current");
            this.service = service;
            this.profiles = profiles;
            this.current = current;
            // True only when the tag has a value and at least one profile exists.
            this.enabled = this.service.hasValue() && !this.profiles.isEmpty();
        }

        public ProfilesData(CmsVodServiceTag service, List profiles, VodProfile current, int flags, DefaultConstructorMarker marker) {
            this((flags & 1) != 0 ? CmsVodServiceTag.Companion.getNullTag() : service,
                    (flags & 2) != 0 ? CollectionsKt.emptyList() : profiles,
                    (flags & 4) != 0 ? VodProfile.Companion.getEmpty() : current);
        }

        public static final ProfilesData getEmpty() {
            return EMPTY;
        }

        public final VodProfile getCurrent() {
            return current;
        }

        public final List getProfiles() {
            return profiles;
        }

        public final CmsVodServiceTag getService() {
            return service;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        /** The profiles hint shows for a service that has profiles to pick. */
        public final boolean getShowHint() {
            return enabled;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ProfilesData)) {
                return false;
            }

            ProfilesData other = (ProfilesData) obj;
            if (!Intrinsics.areEqual(this.service, other.service)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.profiles, other.profiles)) {
                return false;
            }
            return Intrinsics.areEqual(this.current, other.current);
        }

        public int hashCode() {
            return (this.service.hashCode() * 31 + this.profiles.hashCode()) * 31 + this.current.hashCode();
        }

        public String toString() {
            return "ProfilesData(service=" + service + ", profiles=" + profiles + ", current=" + current + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final ProfilesData getEmpty() {
                return ProfilesData.getEmpty();
            }
        }
    }

    /**
     * States for the list of services: a list of service items, no services, or loading. Empty and
     * Loading are singletons equal to any instance of their own class.
     */
    public interface ServicesState {
        public static final class Services implements ServicesState {
            private final List serviceItems;

            public Services(List serviceItems) {
                Intrinsics.checkNotNullParameter(serviceItems, "serviceItems");
                this.serviceItems = serviceItems;
            }

            public final List<StripeItem> getServiceItems() {
                return serviceItems;
            }
        }

        public static final class Empty implements ServicesState {
            public static final Empty INSTANCE = new Empty();

            private Empty() {
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Empty)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return -1409834377;
            }

            public String toString() {
                return "Empty";
            }
        }

        public static final class Loading implements ServicesState {
            public static final Loading INSTANCE = new Loading();

            private Loading() {
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Loading)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return 24337382;
            }

            public String toString() {
                return "Loading";
            }
        }
    }

    /**
     * Operations the view model calls on the screen through its weak reference: showing profiles,
     * refreshing data, scrolling, and reporting visibility, display mode and whether it is active.
     */
    public interface VodHomeView {
        void showProfiles(ProfilesData profiles);

        void notifyDataChanged();

        void scrollToPosition(int position);

        boolean isStripeVisible();

        boolean isVisible();

        /** Whether the services stripe is the side shown. */
        boolean isVisible2();

        DisplayMode getDisplayMode();

        boolean isActive();
    }

    /**
     * Decides per service whether a forced refresh is due. The times live in the class-level map
     * shared by all view models.
     */
    public static final class RefreshThrottle {
        private RefreshThrottle() {
        }

        public /* synthetic */ RefreshThrottle(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // True while the service is still inside its refresh interval; otherwise a new interval starts.
        public final boolean isThrottled(CmsVodServiceTag service) {
            Intrinsics.checkNotNullParameter(service, "service");
            boolean blocked;
            // The lock makes the read, the comparison and the write one step, so two loads at once
            // cannot both see the window as open.
            synchronized (this) {
                Long value = (Long) access$getLastRefreshTimes$cp().get(service.getValue());
                long last = value != null ? value.longValue() : -1L;

                long now = TimeSync.Companion.getInstance().getCurrentTime();
                // A service never seen before reads -1, so it is not blocked. Calling at now =
                // 1,000,000 ms stores 1,900,000. A call at 1,500,000 is blocked and stores
                // nothing. A call at 1,900,000 is not blocked and opens a new window.
                blocked = now < last;

                if (!blocked) {
                    long nextAllowed = now + access$getRefreshIntervalMillis$cp();
                    access$getLastRefreshTimes$cp().put(service.getValue(), nextAllowed);
                }
            }
            return blocked;
        }
    }

    /**
     * States of the home screen content: loaded rows, empty, loading or unavailable. The private
     * constructor keeps the set of subclasses to those nested here.
     */
    public static abstract class ViewState {
        private ViewState() {
        }

        public /* synthetic */ ViewState(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Loaded rows in a SortedPager. Each time the pager reports a change, the screen scrolls
         * back to position 0, but only while the content is attached.
         */
        public static final class Content extends ViewState {
            private boolean attached;
            private final SortedPager adapter;
            private final WeakReference view;
            private final SortedPager adapterSnapshot;

            public Content(SortedPager adapter, WeakReference view) {
                super(null);
                Intrinsics.checkNotNullParameter(adapter, "_adapter");
                Intrinsics.checkNotNullParameter(view, "view");

                this.adapter = adapter;
                this.view = view;
                this.adapterSnapshot = adapter;

                // attached is set before the listener is installed, so the first change report
                // already sees a value computed from the view.
                updateAttached();
                adapter.setChangeListener(new Function0() {
                    @Override
                    public Object invoke() {
                        scrollIfAttached();
                        return Unit.INSTANCE;
                    }

                    public final void scrollIfAttached() {
                        if (Content.access$getAttached$p(Content.this)) {
                            VodHomeView homeView = (VodHomeView) Content.access$getView$p(Content.this).get();
                            if (homeView != null) {
                                homeView.scrollToPosition(0);
                            }
                        }
                    }
                });
            }

            public static final boolean access$getAttached$p(Content content) {
                return content.attached;
            }

            public static final WeakReference access$getView$p(Content content) {
                return content.view;
            }

            public final SortedPager getAdapter() {
                return adapterSnapshot;
            }

            public final void updateAttached() {
                VodHomeView homeView = (VodHomeView) view.get();
                // attached becomes false only when the view exists, is active and is not in
                // Extended mode. A missing view, an inactive view or Extended mode all make it
                // true.
                attached = homeView != null && homeView.isActive() && homeView.getDisplayMode() != DisplayMode.Extended ? false : true;
            }

            /**
             * Only the pagers are compared, so two Content objects around the same pager are equal
             * even with different view references.
             */
            public boolean equals(Object obj) {
                SortedPager left = adapter;
                SortedPager right = obj instanceof Content ? ((Content) obj).adapter : null;
                return Intrinsics.areEqual(left, right);
            }

            public int hashCode() {
                return adapter.hashCode();
            }

            public String toString() {
                return "Content(_adapter=" + adapter + ", view=" + view + ")";
            }
        }

        /**
         * Singleton state. Every Empty equals any other Empty, which lets distinctUntilChanged
         * drop repeats.
         */
        public static final class Empty extends ViewState {
            public static final Empty INSTANCE = new Empty();

            private Empty() {
                super(null);
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Empty)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return 2064691763;
            }

            public String toString() {
                return "Empty";
            }
        }

        /**
         * Singleton state that equals any other Loading.
         */
        public static final class Loading extends ViewState {
            public static final Loading INSTANCE = new Loading();

            private Loading() {
                super(null);
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Loading)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return 1854368930;
            }

            public String toString() {
                return "Loading";
            }
        }

        /**
         * Singleton state that equals any other Unavailable.
         */
        public static final class Unavailable extends ViewState {
            public static final Unavailable INSTANCE = new Unavailable();

            private Unavailable() {
                super(null);
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Unavailable)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return -1272168266;
            }

            public String toString() {
                return "Unavailable";
            }
        }
    }
}

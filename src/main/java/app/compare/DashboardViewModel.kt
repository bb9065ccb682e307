/*
 * Builds the dashboard section: each refresh request loads the EPG channel list, the VOD service
 * info map and the VOD service tag list in parallel, then fetches the dashboard categories and
 * turns them into a paged list of stripe rows. One shared state stream moves from Loading to
 * Content or Empty, and the content, loading and placeholder streams the section exposes are all
 * derived from it. Each page of up to five categories is loaded on demand. Selecting an item in a
 * row publishes its selection and background image, and clicking an EPG item asks the listener to
 * navigate to playback.
 */
package app.compare

import android.content.Context
import android.util.SparseArray
import app.common.MainExecutor
import app.dashboard.DashboardApi
import app.epg.EpgManager
import app.epg12.EpgListKind
import app.epg12.ProgramStatus
import app.epg.ui3.EpgStripeItem as EpgItem
import app.items.vod.VodTileItem as VodItem
import app.items.vod.VodPosterItem
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.menu.section.SectionViewModel
import app.playback13.PlaybackNavHolder
import app.rx2.NullableValue
import app.rx2.NullableValues
import handler.scheduler.AppSchedulers
import app.selection.EpgSelection
import app.selection.VodSelection
import app.stripe.row.RowLayout
import app.stripe.row.StripeRow
import app.stripe.title.TitleStyle
import app.stripe7.StripeItemType
import app.vod.cache.VodInfoMapper
import app.vod.nav.VodItemScreenArgs as VodItemNavHolder
import app.vod.VodServiceClient
import com.selnolix.model.CmsContentType
import com.selnolix.model.dashboard.DashboardAsset
import com.selnolix.model.dashboard.DashboardCategory
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.VodAsset
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.service.info.VodServiceInfo
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.torrovo.navigation.asset.VodItemNavArgs
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import paging.stripe.PreloadAdapter
import paging.stripe.SortedPager
import vod.imageref.imageRef

class DashboardViewModel : SectionViewModel() {
    /**
     * Holds no value until requestRefresh is called, so before then the shared state only shows
     * Loading. A new emission starts a new load, and switchMapMaybe drops any load still in
     * progress.
     */
    private val pageSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * replay(1).refCount() shares one load among the three derived streams and gives late
     * subscribers the latest state. If every subscriber leaves and one returns, the chain restarts
     * with Loading, and the BehaviorSubject replays its last value, so the page is loaded again.
     */
    private val sharedState: Observable<DashboardState>
    private val contentStates: Observable<Boolean>
    private val loadingStates: Observable<Boolean>
    private val placeholderStates: Observable<NullableValue<SortedPager>>
    private var disposables = CompositeDisposable()

    init {
        sharedState = Observable.concat<DashboardState>(
                Observable.just(DashboardState.Loading),
                pageSubject.switchMapMaybe { loadPage() })
                .replay(1)
                .refCount()

        // distinctUntilChanged keeps a repeated Loading from restarting the one-second timer, and
        // keeps an equal Content (same pager) from rebuilding the combined stream. While loading
        // this emits false, then true after one second. For content it is true only when the pager
        // is not in its placeholder state and has zero items.
        contentStates = sharedState
                .distinctUntilChanged()
                .switchMap { state ->
                    when (state) {
                        DashboardState.Loading -> Observable.just(false)
                                .concatWith(Observable.timer(1, TimeUnit.SECONDS).map { true })
                        is DashboardState.Content -> Observable.combineLatest(
                                state.adapter.placeholderChanges(),
                                state.adapter.itemCountChanges().map { it == 0 },
                                BiFunction { placeholder: Boolean, empty: Boolean -> !placeholder && empty })
                        else -> Observable.just(false)
                    }
                }

        // Empty maps to true and Content follows the pager's placeholder flag. Loading maps to
        // false.
        loadingStates = sharedState
                .switchMap { state ->
                    when (state) {
                        DashboardState.Empty -> Observable.just(true)
                        is DashboardState.Content -> state.adapter.placeholderChanges()
                        else -> Observable.just(false)
                    }
                }

        // For Content, this first hands out the pager. It then emits an empty value each time the
        // pager reports a placeholder, so the consumer drops the pager while it is in that state.
        // Every other state emits an empty value.
        placeholderStates = sharedState
                .switchMap { state ->
                    if (state !is DashboardState.Content) {
                        Observable.just(NullableValue<SortedPager>())
                    } else {
                        Observable.concat(
                                Observable.just(NullableValues.of(state.adapter)),
                                state.adapter.placeholderChanges()
                                        .filter { it }
                                        .map { NullableValue<SortedPager>() })
                    }
                }
    }

    override fun getContentStream(): Observable<Boolean> = contentStates

    override fun getLoadingStream(): Observable<Boolean> = loadingStates

    override fun getPlaceholderStream(): Observable<NullableValue<SortedPager>> = placeholderStates

    /**
     * loadPage never reads the emitted string; only the emission itself triggers a reload.
     */
    fun requestRefresh() {
        pageSubject.onNext("")
    }

    /**
     * Items count as the same when either the base comparison or ItemIds.isSameItem reports a
     * match.
     */
    override fun areItemsSame(o1: Any?, o2: Any?): Boolean {
        return super.areItemsSame(o1, o2) || ItemIds.isSameItem(o1, o2)
    }

    /**
     * Disposes the delayed selection subscriptions that are still pending. Once disposed, a
     * CompositeDisposable disposes anything added later at once, so a selection made after
     * clearing is never applied.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * categoryStates always ends in either Content or Empty. A failed channel fetch does not stop
     * the load, because it falls back to an empty list.
     */
    private fun loadPage(): Maybe<DashboardState> {
        return combinedState()
                .flatMapMaybe { categoryStates(it) }
    }

    /**
     * channelsById is built on first lookup. If two channels share an id, associateBy keeps the
     * last one.
     */
    private class Snapshot(channels: List<EpgChannel>, val serviceInfoMap: Map<String, VodServiceInfo>) {
        val channelsById: Map<String, EpgChannel> by lazy { channels.associateBy { it.id } }
    }

    /**
     * Single.zip waits for all three sources. The tag result is discarded, so that source only
     * holds the load until the tag list completes.
     */
    private fun combinedState(): Single<Snapshot> {
        return Single.zip(serviceInfoSingle(),
                vodServiceInfoMap(),
                vodServiceTags(),
                Function3 { channels: List<EpgChannel>, serviceInfo: Map<String, VodServiceInfo>, _: Unit -> Snapshot(channels, serviceInfo) })
    }

    /**
     * Collects every channel, and gives up after 90 seconds. A timeout or any error yields an
     * empty list, and EPG items then fall back to EpgChannel.empty.
     */
    private fun serviceInfoSingle(): Single<List<EpgChannel>> {
        @Suppress("UNCHECKED_CAST")
        return (EpgManager.fetchChannels() as Observable<EpgChannel>)
                .toList()
                .timeout(90, TimeUnit.SECONDS)
                .onErrorReturnItem(emptyList())
    }

    /**
     * Keyed by serviceTagCode. If two entries share a code, the last one wins.
     */
    private fun vodServiceInfoMap(): Single<Map<String, VodServiceInfo>> {
        @Suppress("UNCHECKED_CAST")
        return (VodInfoMapper.fetchFirst(VodServiceInfo) as Single<List<VodServiceInfo>>)
                .map { infos -> infos.associateBy { it.serviceTagCode } }
    }

    /**
     * Drops every element and emits Unit when the list stream completes. An error is passed
     * through to the zip.
     */
    private fun vodServiceTags(): Single<Unit> {
        return VodServiceClient.instance.cmsVodServiceDataList.ignoreElements()
                .toSingleDefault(Unit)
    }

    /**
     * An empty category list becomes Empty. Otherwise the whole list becomes one Content backed by
     * a new pager.
     */
    private fun categoryStates(snapshot: Snapshot): Maybe<DashboardState> {
        return DashboardApi.INSTANCE.fetchCategories()
                .toList()
                .filter { it.isNotEmpty() }
                .map<DashboardState> { categories -> DashboardState.Content(buildStripesList(categories, snapshot)) }
                .defaultIfEmpty(DashboardState.Empty)
    }

    /**
     * Page index is the category index divided by five. For example, 12 categories give pages 0, 1
     * and 2 with 5, 5 and 2 categories, and groups.size() is 3.
     */
    private fun buildStripesList(categories: List<DashboardCategory>, snapshot: Snapshot): SortedPager {
        // Categories are grouped into pages of five stripes
        val groups = SparseArray<ArrayList<DashboardCategory>>()
        categories.forEachIndexed { index, category ->
            val page = index / 5
            // Get-or-create, then put back; the put is needed the first time, when get returns a
            // new list that the array does not yet hold.
            groups.put(page, groups.get(page, ArrayList()).apply { add(category) })
        }

        // The first non-empty page decides the initially selected item
        val firstPage = AtomicBoolean(true)
        // The loader gets the page key as an Int. concatMap keeps category order inside a page,
        // and each category adds zero or one stripe. observeOn moves to the main scheduler before
        // doOnSuccess, so setInitialItem runs there.
        val pager = SortedPager(groups.size(), 5, null, { page: Any? ->
            Observable.fromIterable(groups.get(page as Int, ArrayList()))
                    .concatMap { category -> categorySingle(snapshot, category).flattenAsObservable { it } }
                    .toList()
                    .observeOn(AppSchedulers.main())
                    .doOnSuccess { items ->
                        if (items.isNotEmpty() && firstPage.compareAndSet(true, false)) {
                            setInitialItem(findInitialItem(items))
                        }
                    }
                    .flattenAsObservable { it }
        })

        // The listener may be absent, in which case the post does nothing. The call is always made
        // through the main handler.
        pager.setChangeListener {
            MainExecutor.handler.post { (listenerRef.get() as DashboardListener?)?.notifyDashboard() }
        }

        return pager
    }

    /**
     * A null category yields an empty list. History categories use the 5-minute interval,
     * third-party VOD categories pass no interval, and every other type uses 15 minutes. A failure
     * is logged and turned into an empty list, so one failing category does not fail its page.
     */
    private fun categorySingle(snapshot: Snapshot, category: DashboardCategory?): Single<List<StripeItem>> {
        return if (category == null) {
            Single.just(emptyList())
        } else {
            when (category.type) {
                is DashboardCategory.Type.History -> {
                    DashboardApi.INSTANCE.fetchAssets(category.id, historyRefreshIntervalMs)
                }
                is DashboardCategory.Type.ThirdPartyVod -> {
                    DashboardApi.INSTANCE.fetchAssets(category.id)
                }
                else -> {
                    DashboardApi.INSTANCE.fetchAssets(category.id, refreshIntervalMs)
                }
            }
                    .toList()
                    .map { listOfNotNull(createStripeFor(category, it, snapshot)) }
                    .doOnError { LOG.warn(it, "Failed to load category(${category.index};${category.name})") }
                    .onErrorReturnItem(ArrayList())
        }
    }

    /**
     * Assets that cannot become items are dropped. If none remain, this returns null and the
     * category gets no row.
     */
    private fun createStripeFor(category: DashboardCategory, assets: List<DashboardAsset>, snapshot: Snapshot): StripeItem? {
        val items = assets.mapNotNull { createStripeItem(category, it, snapshot.channelsById, snapshot.serviceInfoMap) }
        if (items.isNotEmpty()) {
            // The size is computed from all assets, including any that were dropped above.
            val (height, width) = calcStripeSize(assets)

            return object : StripeRow(
                    title = category.name,
                    adapter = createStripeView(items),
                    titleStyle = TitleStyle.NORMAL,
                    layout = RowLayout.Regular,
                    itemWidth = width,
                    itemHeight = height) {

                // Without focus, only the initial item goes on, so the first selection can be
                // filled in before the row is focused. Each call schedules its own select; an
                // earlier one that is still pending is not cancelled.
                override fun onItemSelected(view: StripeView, stripeItem: StripeItem, position: Int) {
                    val hasFocus = view.hasFocus()
                    if (hasFocus) {
                        focusSubject.onNext(NullableValues.of(stripeItem.getSelectableSize(view, false)))
                    }
                    if (!hasFocus && !isInitialItem(stripeItem)) {
                        return
                    }
                    onSelectionChanged()
                    // Applied at once while nothing is selected, otherwise after a short delay
                    val delay = if (selectionSubject.value?.value == null) 0L else 700L
                    // The subscribe callback refers to pending to remove it from the set once it
                    // completes, so the variable must exist before it is assigned.
                    lateinit var pending: Disposable
                    pending = Completable.fromCallable { select(stripeItem, position) }
                            .delay(delay, TimeUnit.MILLISECONDS, AppSchedulers.main())
                            .subscribe { disposables.delete(pending) }
                    disposables.add(pending)
                }

                // Publishes a selection and background pair for EPG items, VOD tiles and VOD
                // posters. Any other item clears both.
                private fun select(item: StripeItem, position: Int) {
                    if (item is EpgItem) {
                        val asset = item.asset
                        selectionSubject.onNext(NullableValues.of(EpgSelection(item.channel, item.asset, item.status, item.position)))
                        // The fallback order is the asset thumbnail, then the channel image, then
                        // an empty string. For example, an empty thumbnail and a null channel
                        // image give "".
                        val imageUrl = item.asset.thumbnail.takeIf { it.isNotEmpty() } ?: item.channel.imageUrl ?: ""
                        val backgroundUrl = item.asset.thumbnailBig.takeIf { it.isNotEmpty() } ?: item.channel.background ?: ""
                        backgroundSubject.onNext(asset.id to CompositeImageRef.createFromUrl(imageUrl, backgroundUrl))
                    } else {
                        val asset: VodAsset
                        val ref: CompositeImageRef
                        if (item is VodItem) {
                            val itemPosition = item.position
                            asset = item.asset
                            selectionSubject.onNext(NullableValues.of(VodSelection(asset, itemPosition)))
                            ref = asset.imageRef() ?: CompositeImageRef.empty
                        } else {
                            if (item !is VodPosterItem) {
                                // Other item types clear both the selection and the background, so
                                // a previous selection does not stay on screen.
                                selectionSubject.onNext(NullableValue(null))
                                backgroundSubject.onNext("" to null)
                                return
                            }
                            asset = item.asset
                            // Poster items publish the bare asset rather than a VodSelection with
                            // a position.
                            selectionSubject.onNext(NullableValues.of(asset))
                            ref = asset.imageRef() ?: CompositeImageRef.empty
                        }
                        backgroundSubject.onNext(asset.id to ref)
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the pair as (height, width). Rows with no VOD assets use the large type, VOD-only
     * rows use the small type, and mixed rows take the larger height and the larger width of the
     * two. Example: 3 VOD and 1 EPG asset give (maxHeight, maxWidth).
     */
    private fun calcStripeSize(assets: List<DashboardAsset>): Pair<Int, Int> {
        val vodCount = assets.count { it.contentType.isVod() }
        val epgCount = assets.count { it.contentType.isEpg() }
        val stripeType = if (vodCount <= 0) {
            largeStripe
        } else {
            if (epgCount > 0) {
                return maxHeight to maxWidth
            }
            smallStripe
        }
        return stripeType.height to stripeType.width
    }

    private fun createStripeView(items: List<StripeItem>): StripeAdapter {
        return when {
            // Rows with eight or more items get the preloading adapter.
            items.size >= 8 -> PreloadAdapter()
            else -> StripeAdapter()
        }
                .apply { replaceItems(items) }
    }

    private fun createStripeItem(category: DashboardCategory,
                                 asset: DashboardAsset,
                                 channelsById: Map<String, EpgChannel>,
                                 serviceInfoMap: Map<String, VodServiceInfo>): StripeItem? {
        // The same entry point is shared by the item, its navigation args and the click handler.
        val pepg = PlaybackEntryPoint.Dashboard(category.id)

        return when {
            asset.contentType.isEpg() -> {
                val epg = asset.contentType as CmsContentType.Epg
                val epgAsset = asset.asset as EpgAsset
                // A channel id missing from the snapshot gives EpgChannel.empty instead of
                // dropping the item.
                val channel = channelsById
                        .getOrElse(epgAsset.channelId) { EpgChannel.empty }
                val position = asset.position

                buildEpgItem(pepg, channel, epgAsset, position, epg.type)
                        .apply {
                            // The click result is launchPlayback's Boolean, which is false for
                            // statuses that have no playback args.
                            addClickFilter { ctx, _ -> launchPlayback(ctx, pepg, channel, epgAsset, epg.type, position) }
                        }
            }
            asset.contentType.isVod() -> {
                when (val vodAsset = asset.asset) {
                    is VodAsset -> {
                        // The return null inside getOrElse returns from createStripeItem, so a VOD
                        // asset whose service tag has no service info is left out of the row.
                        serviceInfoMap.getOrElse(vodAsset.serviceTag.value) { return null }
                                .let {
                                    // Only V2 assets in History categories get the history-style
                                    // item with a position. Everything else gets a small tile.
                                    if (category.type is DashboardCategory.Type.History && asset.isV2) {
                                        buildVodItemLegacy(pepg, vodAsset, asset.position, it)
                                    } else {
                                        buildVodItemFallback(pepg, vodAsset, it)
                                    }
                                }
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Branding is set only when the service info exists and has assetBrandingEnabled. Progress
     * display is turned off.
     */
    private fun buildVodItemFallback(pepg: PlaybackEntryPoint, vodAsset: VodAsset, serviceInfo: VodServiceInfo?): VodItem {
        val type = smallStripe
        val serviceBranding = serviceInfo?.takeIf { it.assetBrandingEnabled }?.let { VodItem.Branding(it.icon) }

        return VodItem(
                type,
                pepg,
                vodAsset,
                branding = serviceBranding,
                navHolder = VodItemNavHolder(VodItemNavArgs(vodAsset.id, "", pepg)),
                showProgress = false)
    }

    /**
     * Always branded with the service icon and title. The position goes to both the item and the
     * navigation args.
     */
    private fun buildVodItemLegacy(pepg: PlaybackEntryPoint, vodAsset: VodAsset, position: Long, serviceInfo: VodServiceInfo): VodItem {
        val type = StripeItemType.HistoryType.instance
        val serviceBranding = VodItem.Branding(serviceInfo.icon, serviceInfo.title)

        return VodItem(
                type,
                pepg,
                vodAsset,
                position,
                serviceBranding,
                VodItemNavHolder(VodItemNavArgs(vodAsset.id, "", pepg, true, position)))
    }

    /**
     * EPG items always use the large stripe type.
     */
    private fun buildEpgItem(pepg: PlaybackEntryPoint, channel: EpgChannel, epgAsset: EpgAsset, position: Long, type: ProgramStatus): EpgItem {
        return EpgItem(largeStripe, pepg, channel, epgAsset, position, type)
    }

    private fun launchPlayback(context: Context,
                               pepg: PlaybackEntryPoint,
                               channel: EpgChannel,
                               epgAsset: EpgAsset,
                               type: ProgramStatus,
                               position: Long): Boolean {
        // Live playback is addressed by channel id. Archive and Teleteka are addressed by asset id
        // and position.
        val args = when (type) {
            ProgramStatus.Live -> PlaybackNavArgs.Epg.Live(pepg, epgAsset.channelId, contentType = EpgListKind.Ordinary)
            ProgramStatus.Archive -> PlaybackNavArgs.Epg.Archive(pepg, epgAsset.id, position, contentType = EpgListKind.Ordinary)
            ProgramStatus.Teleteka -> PlaybackNavArgs.Epg.Teleteka(pepg, epgAsset.id, position, contentType = EpgListKind.Ordinary)
            else -> null
        }
        // Returns true only when args were built and a navigate call was attempted, even if no
        // listener is set.
        if (args != null) {
            (listenerRef.get() as DashboardListener?)?.navigate(PlaybackNavHolder(args))
            return true
        }
        return false
    }

    /**
     * Content is a data class, so two Content values are equal only when they hold equal pagers. A
     * reload therefore passes distinctUntilChanged.
     */
    private sealed interface DashboardState {
        data class Content(val adapter: SortedPager) : DashboardState

        data object Empty : DashboardState

        data object Loading : DashboardState
    }

    /**
     * notifyDashboard is called on the main thread whenever the pager reports a change.
     */
    interface DashboardListener : SectionViewModel.Listener {
        fun notifyDashboard()
    }

    companion object {
        private val LOG: TaggedLogger = LoggerFactory.newLogger("DashboardViewModel")
        /**
         * Passed to fetchAssets for non-history, non-third-party categories.
         */
        private val refreshIntervalMs = TimeUnit.MINUTES.toMillis(15)
        private val historyRefreshIntervalMs = TimeUnit.MINUTES.toMillis(5)
        private val largeStripe: StripeItemType = StripeItemType.BannerType.instance
        private val smallStripe: StripeItemType = StripeItemType.TileType.instance
        /**
         * Used only for rows that mix VOD and EPG assets.
         */
        private val maxWidth: Int = maxOf(smallStripe.width, largeStripe.width)
        private val maxHeight: Int = maxOf(smallStripe.height, largeStripe.height)
    }
}

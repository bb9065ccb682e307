/*
 * Drives a series details screen. A request from loadSeries becomes a list of season entries,
 * season tabs and episode stripes, and the fragment observes all of these through LiveData. Each
 * distinct request resets all state, loads the seasons (splitting large ones into parts) and
 * publishes the result on dataSubject. From there the tabs are rebuilt, and viewed statuses are
 * fetched once loadEpisodes fires the history trigger. Episode stripes are built one season range
 * at a time by loadRange, cached in rangeCache and merged with those statuses; loader items and
 * trigger positions request neighbouring seasons through loadNextEpisodeRange. Focus and tab
 * selection update currentEpisodeSubject and selectedIndexSubject after short delays, and each
 * VodManager load falls back to an empty or placeholder value on error or after 90 seconds.
 */
package app.vod.episodes

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.clock.TimeSync
import app.ext.getString
import app.playback13.PlaybackNavHolder
import app.resources2.StringRes
import handler.scheduler.AppSchedulers
import app.rx2.maybeOf
import app.stripe.DividerStripeItem
import app.vod.episodes.SeriesStripeTypes as StripeItemType
import app.vod7.VodManager
import com.selnolix.utils.CompositeImageRef
import vod.imageref.VodImageRefsKt
import app.vod.model.isDefined
import app.vod.playlist.EpisodeRange
import app.vod.playlist.EpisodeList as Listing
import app.vod.playlist.PlayTarget
import app.vod.playlist.RangeSet
import app.vod.playlist.Listing as SeasonListItem
import app.vod.playlist.SeasonLoader as LoadingTrigger
import app.vod.episodes.HistoryData as HistoryUpdate
import app.vod.playlist.SeasonLoadingData
import app.vod.stripe.EpisodeStripeItem
import app.vod.stripe.LoaderStripeItem
import app.stripe8.TextStripeItem
import app.vod.stripe.StreamStripeItem as TrailerStripeItem
import app.vod.stripe.SeasonStripeItem
import app.stripe8.TextStripeItem as TabStripeItem
import app.stripe8.TextStripeItem as HeaderStripeItem
import app.vod.tabs.TabStyle
import app.vod.stripe.TrailersStripeItem
import app.vod.titles.SeasonHeader
import app.vod.titles.TrailersHeader
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.trailer.Trailers
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.Season
import com.selnolix.model.vod.Series
import com.selnolix.views.stripe.StripeItem
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import handler.scheduler.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Construction starts the subscriptions on requestSubject, dataSubject and triggerSubject. Their
 * lambdas use properties declared further down, which works only because none of those subjects
 * holds a value while the class is being constructed.
 */
class SeriesDetailsViewModel : ViewModel() {

    companion object {
        private const val TAG = "SeriesDetailsVM2"

        /**
         * Stands in for a season whose episodes could not be loaded: one SeasonTarget, rendered by
         * buildSeasonPlaceholder as a loading card.
         */
        private fun placeholderTargets(season: SeasonListItem): List<PlayTarget> =
            listOf(PlayTarget.SeasonTarget(season.index))

        /**
         * One TrailerTarget per stream, each carrying the trailers entry's list index.
         */
        private fun trailerTargets(trailers: SeasonListItem.TrailersData): List<PlayTarget> =
            trailers.streams.map { PlayTarget.TrailerTarget(trailers.index, it) }

        /**
         * An empty episode list, an error, or no answer within 90 seconds all end in the
         * placeholder, so each season entry yields one list of targets.
         */
        private fun loadSeasonTargets(season: SeasonListItem): Maybe<List<PlayTarget>> = when (season) {
            is SeasonListItem.TrailersData -> Maybe.fromCallable { trailerTargets(season) }
            is SeasonListItem.SeasonData -> maybeOf(season.options)
                .flatMap {
                    // Episodes are requested with the entry's own options, so a split part fetches
                    // only its 50-episode window and a regular season is limited to its episode
                    // count.
                    VodManager.seasonEpisodes(season.season.id, season.options)
                        .toList()
                        .filter { episodes -> episodes.isNotEmpty() }
                        .map<List<PlayTarget>> { episodes ->
                            episodes.map { PlayTarget.EpisodeTarget(season.index, it) }
                        }
                }
                .timeout(90L, TimeUnit.SECONDS, AppSchedulers.main())
                .onErrorComplete()
                .defaultIfEmpty(placeholderTargets(season))
        }

        // Seasons with more than 100 episodes are split into parts of 50 episodes.
        private fun buildSeasonList(initData: InitializationData, seasons: List<Season>): List<SeasonListItem> {
            val items = ArrayList<SeasonListItem>()
            // index counts list entries, not seasons. For example, seasons with 0, 120 and 30
            // episodes plus trailers give indexes 0; 1, 2, 3; 4; and 5 for trailers.
            var index = 0
            for (season in seasons) {
                // Seasons reporting zero or fewer episodes keep null options.
                if (season.episodeCount <= 0) {
                    items.add(SeasonListItem.SeasonData(index++, season, null))
                } else if (season.episodeCount > 100) {
                    var from = 0
                    // The loop stops before the end point, so 120 episodes give three parts: 0-49,
                    // 50-99 and 100-149. Each part takes its own index, so indexes are list
                    // positions rather than season numbers.
                    while (from < season.episodeCount) {
                        val options = VodOptions(from, from + 49).withPinCode(initData.pinCode)
                        // The extra true flag is passed only for split parts.
                        items.add(SeasonListItem.SeasonData(index, season, options, true))
                        from += 50
                        index++
                    }
                } else {
                    val options = VodOptions().withLimit(season.episodeCount).withPinCode(initData.pinCode)
                    items.add(SeasonListItem.SeasonData(index++, season, options))
                }
            }
            // The trailers entry is added only when trailers exist, and always after every season
            // part; loadEpisodes relies on this to keep season positions aligned.
            val trailers = initData.trailers.trailers.takeIf { it.isNotEmpty() }
            if (trailers != null) {
                items.add(SeasonListItem.TrailersData(index, trailers))
            }
            return items
        }

        // Returns the position of the first target accepted by the selector, else the first target.
        private fun selectTarget(
            items: List<StripeItem>,
            selector: (PlayTarget?, PlayTarget, PlayTarget?) -> Boolean,
        ): Pair<Int, List<StripeItem>> {
            // The walk keeps a window of previous, current and next targets, skipping loaders,
            // dividers and any item that is not a PlayTargetItem. With no target at all the result
            // is position 0.
            var index = 0
            var current: PlayTarget? = null
            var previous: PlayTarget? = null
            while (index <= items.lastIndex) {
                val target = current ?: nextTarget(index, items).let { (found, next) ->
                    index = found
                    next ?: return 0 to items
                }
                // Past the last target, next is null and nextIndex lies beyond lastIndex, so the
                // loop ends after this check.
                val (nextIndex, next) = nextTarget(index + 1, items)
                if (selector(previous, target, next)) return index to items
                previous = target
                current = next
                index = nextIndex
            }
            // Nothing matched, so the scan restarts from the beginning to return the first
            // target's position.
            val first = nextTarget(0, items)
            return (if (first.second != null) first.first else 0) to items
        }

        /**
         * Scans forward from start for an item with a target; when none is left it returns a
         * position past the end together with null.
         */
        private fun nextTarget(start: Int, items: List<StripeItem>): Pair<Int, PlayTarget?> {
            var index = start
            while (true) {
                if (index > items.lastIndex) return index to null
                val target = (items.getOrNull(index) as? PlayTargetItem)?.target
                if (target != null) return index to target
                index++
            }
        }
    }

    /**
     * The callbacks below are invoked from subscriptions observed on the main scheduler;
     * onSeasonChanged receives a season list position, not a season number.
     */
    interface SeriesDetailsListener {
        fun onSeasonChanged(index: Int)
        fun onTitle(title: String)
        fun onNotify()
    }

    /**
     * Held weakly; a cleared reference just skips the callback.
     */
    var listenerRef: WeakReference<SeriesDetailsListener>? = null

    /**
     * Time of the last applied focus change, in TimeSync time. onStripeFocused uses it to space
     * changes at least 70 ms apart; zero means none has been applied yet.
     */
    private var lastLoadTime: Long = 0L
    /**
     * The loader request in flight, so a repeated trigger for the same neighbouring season is
     * ignored while it runs.
     */
    private var currentLoading: SeasonLoadingData? = null

    // ── Observable outputs to Fragment ──────────────────────────────────────
    val seriesInfo = MutableLiveData<CompositeImageRef>()

    /**
     * Set to true whenever the data has no seasons, including after a failed or empty season load.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    // ── Internal state ───────────────────────────────────────────────────────
    private val dataSubject: BehaviorSubject<PlaybackData2> = BehaviorSubject.create()
    /**
     * Only loadSeries feeds this subject; its values go to the subscription just below.
     */
    private val requestSubject: BehaviorSubject<InitializationData> = BehaviorSubject.create()
    /**
     * Each new distinct request resets state, cancels any earlier season load through
     * switchMapMaybe and ends in applyData. An error or timeout publishes PlaybackData2.empty()
     * instead of ending the stream.
     */
    private val loadDisposable: Disposable = requestSubject
        .distinctUntilChanged()
        // Inline on the main thread: the reset must land before onActive's loadEpisodes, which
        // runs in the same main-thread turn as loadSeries and would otherwise be disposed by it.
        .observeOn(AppSchedulers.immediate())
        .doOnNext { resetState() }
        .switchMapMaybe { initData ->
            loadSeasons(initData)
                .map { seasons -> PlaybackData2(initData, seasons) }
                .timeout(90L, TimeUnit.SECONDS, AppSchedulers.main())
                .onErrorComplete()
                .defaultIfEmpty(PlaybackData2.empty())
        }
        .observeOn(AppSchedulers.main())
        .subscribe { applyData(it) }

    // Stripes for episode-range navigation
    private val episodeStripesData = MutableLiveData<Pair<Int, List<StripeItem>>>()
    /**
     * Pairs the selected position with the stripe items; loadRange reads it back to reuse what is
     * already shown.
     */
    val episodeStripesState: LiveData<Pair<Int, List<StripeItem>>> = episodeStripesData

    /**
     * The target the user is on. It stays NoneTarget until a range is applied or an item with a
     * target is focused.
     */
    private val currentEpisodeSubject: BehaviorSubject<PlayTarget> =
        BehaviorSubject.createDefault(PlayTarget.NoneTarget.INSTANCE)

    /**
     * Set on every focus event to whether the item is a HeaderStripeItem. That alias, like
     * TabStripeItem, is TextStripeItem, so season placeholder cards match too.
     */
    private val initialLoad = AtomicBoolean(false)
    /**
     * Starts as true and resetState sets it back to true. loadEpisodes skips its reload only when
     * it finds the flag false and stripes are already showing.
     */
    private val playerActive = AtomicBoolean(true)

    // Stripes for season-level navigation
    private val stripesData = MutableLiveData<Pair<Int, List<TabStripeItem>>>()
    /**
     * Season tabs, one per season list entry, paired with the selected tab position.
     */
    val stripesState: LiveData<Pair<Int, List<TabStripeItem>>> = stripesData

    /**
     * Rebuilt on every data value. The selected position is read when the value is delivered, so
     * right after a reset it is 0.
     */
    private val stripesDisposable: Disposable = dataSubject
        .map { buildSeasonItems(it) }
        .observeOn(AppSchedulers.main())
        .subscribe { items -> stripesData.value = (selectedIndexSubject.value ?: 0) to items }

    /**
     * Selected season list position, starting at 0.
     */
    private val selectedIndexSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * Carries events only; loadEpisodes fires it to request fresh viewed statuses.
     */
    private val triggerSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * combineLatest needs both a trigger and data, so the first fetch happens once loadEpisodes
     * has run and data is present, and a new fetch follows every later data value. switchMapSingle
     * drops an older fetch when a newer one starts. doOnSubscribe marks history pending as soon as
     * a fetch starts. Statuses without an asset id are dropped, and for repeated ids distinctBy
     * keeps the first. An error or timeout yields an empty map rather than ending the stream.
     */
    private val historyDisposable: Disposable = Observable
        .combineLatest(triggerSubject, dataSubject, BiFunction { _: String, data: PlaybackData2 -> data })
        .switchMapSingle { data ->
            VodManager.viewedStatuses(data.series)
                .filter { it.assetId.isNotEmpty() }
                .toList()
                .map { statuses -> statuses.distinctBy { it.assetId } }
                .map { statuses -> statuses.associateBy { it.assetId } }
                .timeout(90L, TimeUnit.SECONDS, AppSchedulers.main())
                .onErrorReturnItem(emptyMap())
                .observeOn(AppSchedulers.main())
                .doOnSubscribe { resetHistory() }
        }
        .observeOn(AppSchedulers.main())
        .subscribe { historySubject.onNext(HistoryUpdate(it)) }

    /**
     * Holds no value until the first reset; readers wait for a value whose isPending is false.
     */
    private val historySubject: BehaviorSubject<HistoryUpdate> = BehaviorSubject.create()

    /**
     * Cache of loaded ranges by season list index, cleared on every new request.
     */
    private val rangeCache = RangeSet()

    private var rangeDisposable: Disposable = Disposables.disposed()
    /**
     * Each of these holds at most one pending operation, and starting a new one disposes the
     * previous one. episodeDisposable is shared by loadNextEpisodeRange, loadEpisodes and
     * loadEpisodeRange, so any of them cancels the others.
     */
    private var playbackDisposable: Disposable = Disposables.disposed()
    private var seasonDisposable: Disposable = Disposables.disposed()
    private var episodeDisposable: Disposable = Disposables.disposed()

    /**
     * Only publishes the request; loading, reset and delivery happen in the loadDisposable chain.
     */
    fun loadSeries(
        entryPoint: PlaybackEntryPoint,
        series: Series,
        currentEpisodeId: String,
        trailers: Trailers,
        pinCode: String,
    ) {
        requestSubject.onNext(InitializationData(entryPoint, series, currentEpisodeId, trailers, pinCode))
    }

    /**
     * Loads the season named by loadingData.index and focuses a target in it, cancelling any other
     * episode load. A request equal to the one in flight is ignored.
     */
    fun loadNextEpisodeRange(loadingData: SeasonLoadingData) {
        if (currentLoading == loadingData) return
        Log.d(TAG, "loadNextEpisodeRange: (${loadingData.forward}) -> (${loadingData.index})")
        episodeDisposable.dispose()
        // For example, take items [loader, divider, E1, E2] of season 3 with forward false. E1
        // fails because its next target, E2, is in the same season. E2 has no next target, so it
        // is chosen.
        episodeDisposable = dataSubject
            .filter { it.seasons.isNotEmpty() }
            .firstElement()
            .flatMap { data ->
                loadRange(data, loadingData.index, false).flatMap { items ->
                    findTarget(items) { _, current, next ->
                        // Forward: first item of the loaded season; backward: its last item.
                        current.seasonIndex == loadingData.index &&
                            (loadingData.forward || next?.seasonIndex != loadingData.index)
                    }
                }
            }
            .defaultIfEmpty(0 to emptyList())
            .observeOn(AppSchedulers.main())
            .doOnSubscribe { currentLoading = loadingData }
            .doFinally {
                // Cleared only if it still holds this request, so the end of an older request
                // never clears a newer one's marker.
                if (currentLoading == loadingData) currentLoading = null
            }
            .subscribe { result ->
                val (selected, items) = result
                val target = (items[selected] as? PlayTargetItem)?.target ?: PlayTarget.NoneTarget.INSTANCE
                currentEpisodeSubject.onNext(target)
                episodeStripesData.value = result
                Log.d(TAG, "range applied: (${loadingData.forward}) -> (${loadingData.index})")
            }
    }

    /**
     * initialLoad is updated even when focus is lost; only focused items carrying a target go
     * further.
     */
    fun onStripeFocused(stripeItem: StripeItem, index: Int, focused: Boolean) {
        initialLoad.set(stripeItem is HeaderStripeItem)
        if (!focused) return
        val target = (stripeItem as? PlayTargetItem)?.target ?: return
        val seasonIndex = target.seasonIndex
        // For example, a change applied 30 ms ago gives a 40 ms wait, while lastLoadTime at 0
        // makes the delay 0, so the change applies at once. Each call cancels the pending one, so
        // in a burst only the last focus is applied.
        val delay = (70L - (TimeSync.instance().now() - lastLoadTime)).coerceAtLeast(0L)
        playbackDisposable.dispose()
        val timer: Maybe<out Any> =
            if (delay > 0L) Maybe.timer(delay, TimeUnit.MILLISECONDS) else Maybe.just("")
        // Both subjects always hold a value, so only the timer delays the zip.
        playbackDisposable = Maybe
            .zip(
                timer,
                currentEpisodeSubject.firstElement(),
                selectedIndexSubject.firstElement(),
                Function3 { _: Any, current: PlayTarget, selected: Int -> current to selected },
            )
            .observeOn(AppSchedulers.main())
            .subscribe { (current, selected) ->
                lastLoadTime = TimeSync.instance().now()
                // The listener hears only real season changes; moving between episodes of one
                // season only updates the current target.
                if (current != target) {
                    currentEpisodeSubject.onNext(target)
                }
                if (selected != seasonIndex) {
                    selectedIndexSubject.onNext(seasonIndex)
                    listenerRef?.get()?.onSeasonChanged(seasonIndex)
                }
            }
    }

    /**
     * Only tab items implement SeasonListHolder; other items are ignored.
     */
    fun onStripeSelected(stripeItem: StripeItem, index: Int) {
        val seasonIndex = (stripeItem as? SeasonListHolder)?.seasonItem?.index ?: return
        seasonDisposable.dispose()
        // Acts as a one-second debounce: selecting another tab within that second cancels this
        // one. It also waits for data with seasons.
        seasonDisposable = Maybe
            .zip(
                Maybe.timer(1000L, TimeUnit.MILLISECONDS),
                dataSubject.filter { it.seasons.isNotEmpty() }.firstElement(),
                currentEpisodeSubject.firstElement(),
                selectedIndexSubject.firstElement(),
                Function4 { _: Long, data: PlaybackData2, current: PlayTarget, selected: Int ->
                    Triple(data, current, selected)
                },
            )
            .observeOn(AppSchedulers.main())
            .subscribe { (data, current, selected) ->
                if (selected != seasonIndex) {
                    selectedIndexSubject.onNext(seasonIndex)
                }
                // No range is loaded when the current episode already belongs to that season, and
                // the bound check keeps loadRange from reading past the season list.
                if (current.seasonIndex != seasonIndex && seasonIndex <= data.seasons.lastIndex) {
                    loadEpisodeRange(seasonIndex)
                }
            }
    }

    // Reloads the episode stripes around the last viewed episode.
    fun loadEpisodes() {
        if (playerActive.compareAndSet(false, true)) {
            val shown = episodeStripesData.value?.second
            if (shown != null && shown.isNotEmpty()) return
        }
        // Must fire before lastEpisode subscribes: it marks history pending synchronously, so the
        // filter below waits for fresh statuses instead of taking the old ones. Without data yet,
        // the fetch starts when data arrives.
        notifyTrigger()
        // Clears the shown stripes while the new ones load.
        episodeStripesData.value = 0 to emptyList()
        // No viewed statuses, an unresolvable episode, an error or a 90-second timeout all give
        // Episode.EMPTY, which leads to season position 0.
        val lastEpisode = historySubject
            .filter { !it.isPending }
            .firstElement()
            .filter { it.statuses.isNotEmpty() }
            .map { it.lastViewed() }
            .flatMap { VodManager.episode(it) }
            .timeout(90L, TimeUnit.SECONDS, AppSchedulers.main())
            .onErrorComplete()
            .defaultIfEmpty(Episode.EMPTY)
        episodeDisposable.dispose()
        episodeDisposable = Maybe
            .zip(
                dataSubject.filter { it.seasons.isNotEmpty() }.firstElement(),
                lastEpisode,
                BiFunction { data: PlaybackData2, episode: Episode -> data to episode },
            )
            .flatMap { (data, episode) ->
                var seasonIndex = 0
                // filterIsInstance drops only the trailers entry, which is last, so positions
                // found here are also data.seasons positions. For a split season, the part whose
                // range holds the episode number wins, and a season without a range matches on its
                // id alone. No match gives -1, which is raised to 0.
                if (episode.isDefined()) {
                    seasonIndex = data.seasons
                        .filterIsInstance<SeasonListItem.SeasonData>()
                        .indexOfFirst { season ->
                            season.season.id == episode.seasonId &&
                                season.range.let { it == null || episode.episodeNumber in it }
                        }
                        .coerceAtLeast(0)
                }
                // forceReload bypasses the shown stripes; the selector picks the last viewed
                // episode, and otherwise the first target is taken.
                loadRange(data, seasonIndex, true).flatMap { items ->
                    findTarget(items) { _, current, _ ->
                        (current as? PlayTarget.EpisodeTarget)?.episode?.id == episode.id
                    }
                }
            }
            .defaultIfEmpty(0 to emptyList())
            .observeOn(AppSchedulers.main())
            .subscribe { result ->
                val (selected, items) = result
                val target = (items[selected] as? PlayTargetItem)?.target ?: PlayTarget.NoneTarget.INSTANCE
                // The season index is clamped to at least 0 before it is published and announced.
                val seasonIndex = target.seasonIndex.coerceAtLeast(0)
                currentEpisodeSubject.onNext(target)
                episodeStripesData.value = result
                // onNotify fires only when something was loaded, but the season is announced on
                // every load, even when it is unchanged.
                if (items.isNotEmpty()) {
                    listenerRef?.get()?.onNotify()
                }
                selectedIndexSubject.onNext(seasonIndex)
                listenerRef?.get()?.onSeasonChanged(seasonIndex)
            }
    }

    /**
     * Loads a season's range and focuses its first target, sharing episodeDisposable with the
     * other episode loads.
     */
    private fun loadEpisodeRange(index: Int) {
        episodeDisposable.dispose()
        episodeDisposable = dataSubject
            .filter { it.seasons.isNotEmpty() }
            .firstElement()
            .flatMap { data ->
                loadRange(data, index, false).flatMap { items ->
                    findTarget(items) { _, current, _ -> current.seasonIndex == index }
                }
            }
            .defaultIfEmpty(0 to emptyList())
            .observeOn(AppSchedulers.main())
            .subscribe { result ->
                val (selected, items) = result
                val target = (items[selected] as? PlayTargetItem)?.target ?: PlayTarget.NoneTarget.INSTANCE
                currentEpisodeSubject.onNext(target)
                episodeStripesData.value = result
            }
    }

    /**
     * A pending value makes loadRange and loadEpisodes wait until the next fetch delivers
     * statuses.
     */
    private fun resetHistory() {
        historySubject.onNext(HistoryUpdate.pending())
    }

    private fun buildDivider(): DividerStripeItem = DividerStripeItem(StripeItemType.Divider)

    /**
     * The item exposes its target for focus handling, plus optional loading data that turns it
     * into a trigger for a neighbouring season.
     */
    private fun buildEpisodeItem(
        episodeTarget: PlayTarget.EpisodeTarget,
        status: AssetViewedStatus,
        data: PlaybackData2,
        loading: SeasonLoadingData?,
    ): EpisodeStripeItem = object : EpisodeStripeItem(
        StripeItemType.Episode,
        episodeTarget.episode,
        status,
        // The duration of the episode being played is left out.
        episodeTarget.episode.id == data.currentEpisodeId,
        null,
        null,
    ), PlayTargetItem, LoadingTrigger {
        override val target: PlayTarget = episodeTarget
        override fun getLoadingData(): SeasonLoadingData? = loading
    }

    /**
     * Layout: an optional loader and divider for the season before the range, the targets of each
     * listing separated by dividers, then an optional divider and loader for the season after it.
     * The list is built on the computation scheduler.
     */
    private fun buildRangeItems(
        data: PlaybackData2,
        range: EpisodeRange,
        historyMap: Map<String, AssetViewedStatus>,
    ): Maybe<List<StripeItem>> = Maybe.fromCallable<List<StripeItem>> {
        val items = ArrayList<StripeItem>()
        // The previous loader points back at the season just before the range, with forward false.
        val previousLoading = if (range.firstSeason > 0) {
            val season = data.seasons[range.firstSeason - 1]
            val loading = SeasonLoadingData(false, season.index)
            items.add(buildLoaderItem(loading, season))
            items.add(buildDivider())
            loading
        } else {
            null
        }
        val nextLoading = if (range.lastSeason < data.seasons.lastIndex) {
            SeasonLoadingData(true, range.lastSeason + 1)
        } else {
            null
        }
        // Items at these positions trigger loading of the neighbouring seasons.
        val triggerOffset = ((range.episodeCount - 12) / 2).coerceAtLeast(0).coerceAtMost(12) + 3
        val isLarge = range.episodeCount >= 12
        val isMedium = range.episodeCount >= 5
        val previousTrigger =
            if (previousLoading != null && (isLarge || isMedium && nextLoading == null)) triggerOffset else -1
        val nextTrigger =
            if (nextLoading != null && (isLarge || isMedium && previousLoading == null)) range.size - triggerOffset else -1
        // position counts targets only, not loaders or dividers, and it also advances for targets
        // that produce no item. If both triggers fall on one position, the previous one wins.
        var position = 0
        range.forEachIndexed { listingIndex, listing ->
            for (target in listing.targets) {
                val loading = when (position) {
                    previousTrigger -> previousLoading
                    nextTrigger -> nextLoading
                    else -> null
                }
                val item = when (target) {
                    is PlayTarget.EpisodeTarget -> {
                        val status = historyMap[target.episode.id] ?: AssetViewedStatus.EMPTY
                        buildEpisodeItem(target, status, data, loading)
                    }
                    is PlayTarget.SeasonTarget -> buildSeasonPlaceholder(target, data, loading)
                    is PlayTarget.TrailerTarget -> buildTrailerItem(target, data, loading)
                    else -> null
                }
                if (item != null) {
                    items.add(item)
                }
                position++
            }
            if (listingIndex < range.lastListingIndex) {
                items.add(buildDivider())
            }
        }
        if (nextLoading != null) {
            items.add(buildDivider())
            items.add(buildLoaderItem(nextLoading, data.seasons[nextLoading.index]))
        }
        items
    }.subscribeOn(Schedulers.computation())

    /**
     * Loader items carry loading data but no target, so focusing one never changes the current
     * episode. The title comes from the season or trailers header.
     */
    private fun buildLoaderItem(loading: SeasonLoadingData, season: SeasonListItem): StripeItem {
        val title = when (season) {
            is SeasonListItem.SeasonData -> SeasonHeader.title(season.season, season.range)
            is SeasonListItem.TrailersData -> TrailersHeader.title()
        }
        return object : LoaderStripeItem(title, StripeItemType.Season, getString(StringRes.loadMore)), LoadingTrigger {
            override fun getLoadingData(): SeasonLoadingData? = loading
        }
    }

    private fun buildSeasonPlaceholder(
        seasonTarget: PlayTarget,
        data: PlaybackData2,
        loading: SeasonLoadingData?,
    ): StripeItem {
        // The cast holds for targets from loadSeasonTargets, which creates SeasonTargets only for
        // season entries.
        val season = data.seasons[seasonTarget.seasonIndex] as SeasonListItem.SeasonData
        return object : TextStripeItem(
            StripeItemType.Season,
            SeasonHeader.title(season.season, season.range),
            getString(StringRes.loading),
            true,
            true,
        ), PlayTargetItem, LoadingTrigger {
            override val target: PlayTarget = seasonTarget
            override fun getLoadingData(): SeasonLoadingData? = loading
        }
    }

    /**
     * SeasonListHolder lets onStripeSelected read the entry's list index.
     */
    private fun buildSeasonTab(seasonData: SeasonListItem.SeasonData, data: PlaybackData2): SeasonStripeItem =
        object : SeasonStripeItem(TabStyle.Regular, seasonData.season, seasonData.range), SeasonListHolder {
            override val seasonItem: SeasonListItem = seasonData
        }

    /**
     * One tab per season list entry, in order, so a tab's position equals its entry's index.
     */
    private fun buildSeasonItems(data: PlaybackData2): List<TabStripeItem> {
        if (!data.hasSeasons()) return emptyList()
        return data.seasons.map {
            when (it) {
                is SeasonListItem.TrailersData -> buildTrailersTab(it, data)
                is SeasonListItem.SeasonData -> buildSeasonTab(it, data)
            }
        }
    }

    private fun buildTrailerItem(
        trailerTarget: PlayTarget.TrailerTarget,
        data: PlaybackData2,
        loading: SeasonLoadingData?,
    ): TrailerStripeItem {
        val stream = trailerTarget.stream
        // Playback arguments carry the series id, the stream id and the request's pin code.
        val navArgs = PlaybackNavArgs.Vod.Trailer.Ordinary(data.series.id, stream.id, data.pinCode)
        return object : TrailerStripeItem(
            StripeItemType.Trailer,
            data.series,
            stream,
            stream.name,
            // The card shows the stream's own image; the texts fall back to the series'.
            null,
            null,
            PlaybackNavHolder(navArgs),
        ), PlayTargetItem, LoadingTrigger {
            override val target: PlayTarget = trailerTarget
            override fun getLoadingData(): SeasonLoadingData? = loading
        }
    }

    private fun buildTrailersTab(trailers: SeasonListItem.TrailersData, data: PlaybackData2): TrailersStripeItem =
        object : TrailersStripeItem(TabStyle.Regular, data.series, trailers.streams), SeasonListHolder {
            override val seasonItem: SeasonListItem = trailers
        }

    /**
     * index must be a valid position in data.seasons, because the build path reads it while the
     * chain is assembled.
     */
    private fun loadRange(data: PlaybackData2, index: Int, forceReload: Boolean): Maybe<List<StripeItem>> {
        // Reuses the shown stripes when they already contain the requested season.
        val shownStripes = episodeStripesState.takeIf { !forceReload }
        // Observes the LiveData on the main thread and takes the first value delivered, which is
        // the current one when set. The value is kept only if some item targets the requested
        // season, and the observer is removed on disposal.
        val shown = shownStripes?.let { stripes ->
            Observable
                .create<Pair<Int, List<StripeItem>>> { emitter ->
                    val observer = Observer<Pair<Int, List<StripeItem>>> { emitter.onNext(it) }
                    stripes.observeForever(observer)
                    emitter.setCancellable { stripes.removeObserver(observer) }
                }
                .subscribeOn(AppSchedulers.main())
                .unsubscribeOn(AppSchedulers.main())
                .map { it.second }
                .firstElement()
                .filter { items -> items.any { (it as? PlayTargetItem)?.target?.seasonIndex == index } }
        } ?: Maybe.empty()
        // defer reads the cache at subscribe time. On a miss, the season's targets are loaded and
        // merged into the cache, and the range returned by merge is the one built. Building also
        // waits for history that is not pending.
        val built = Maybe
            .defer { maybeOf(rangeCache.get(index)) }
            .switchIfEmpty(
                maybeOf(data.seasons[index])
                    .flatMap { loadSeasonTargets(it) }
                    .map { targets -> rangeCache.merge(EpisodeRange(listOf(Listing(index, targets)))) }
            )
            .zipWith(
                historySubject.filter { !it.isPending }.firstElement(),
                BiFunction { range: EpisodeRange, update: HistoryUpdate -> range to update.statuses },
            )
            .flatMap { (range, historyMap) -> buildRangeItems(data, range, historyMap) }
        // Shown stripes are used when they contain the season; otherwise the range is built.
        return shown.switchIfEmpty(built)
    }

    private fun applyData(data: PlaybackData2) {
        // Both LiveData values are set before dataSubject emits, so the tab and range work it
        // triggers comes after them.
        loadingLiveData.value = !data.hasSeasons()
        seriesInfo.value = VodImageRefsKt.vodAssetToImageRef(data.series, false)
        dataSubject.onNext(data)
    }

    /**
     * Runs inline for every new distinct request, before seasons load. It cancels pending work,
     * clears the cache, selections and stripes, and marks history pending.
     */
    private fun resetState() {
        rangeDisposable.dispose()
        playbackDisposable.dispose()
        seasonDisposable.dispose()
        episodeDisposable.dispose()
        lastLoadTime = 0L
        initialLoad.set(false)
        playerActive.set(true)
        resetHistory()
        rangeCache.clear()
        selectedIndexSubject.onNext(0)
        currentEpisodeSubject.onNext(PlayTarget.NoneTarget.INSTANCE)
        stripesData.value = 0 to emptyList()
        episodeStripesData.value = 0 to emptyList()
    }

    /**
     * The emitted value is ignored; only the event matters.
     */
    private fun notifyTrigger() {
        triggerSubject.onNext("")
    }

    /**
     * Series without seasons skip the request. Errors and timeouts give an empty list, which
     * applyData shows as the loading state.
     */
    private fun loadSeasons(initData: InitializationData): Maybe<List<SeasonListItem>> =
        maybeOf(initData.takeIf { it.hasSeasons })
            .flatMapObservable { VodManager.seasons(it.series) }
            .toList()
            .map { buildSeasonList(initData, it) }
            .toMaybe()
            .timeout(90L, TimeUnit.SECONDS, AppSchedulers.main())
            .onErrorComplete()
            .defaultIfEmpty(emptyList())

    /**
     * Runs the scan on the computation scheduler, off the main thread.
     */
    private fun findTarget(
        items: List<StripeItem>,
        selector: (PlayTarget?, PlayTarget, PlayTarget?) -> Boolean,
    ): Maybe<Pair<Int, List<StripeItem>>> =
        Maybe.fromCallable { selectTarget(items, selector) }.subscribeOn(Schedulers.computation())

    /**
     * Disposes every subscription; the subjects themselves are not completed.
     */
    override fun onCleared() {
        super.onCleared()
        rangeDisposable.dispose()
        loadDisposable.dispose()
        historyDisposable.dispose()
        stripesDisposable.dispose()
        seasonDisposable.dispose()
        playbackDisposable.dispose()
        episodeDisposable.dispose()
    }
}

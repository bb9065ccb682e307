/*
 * Turns typed text into search suggestions and result rows for a search screen, and keeps a
 * placeholder state telling the screen what to show. Each text update goes into textSubject, which
 * feeds two streams: sourceList (history and genre suggestions) and stripeStream (debounced search
 * results). A search reads the enabled sources, the playable VOD services and their infos, then
 * queries each source in order and accumulates rows through StripeItemsBuilder, sourceSearch and
 * vodStripes. Row focus is pushed into querySubject, and clicks go back to the screen through the
 * weakly held view listener.
 */
package app.search

import io.reactivex.Maybe
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.epg.EpgManager
import app.epg.ui3.EpgStripeItem
import app.epg12.EpgListKind
import app.items.vod.VodPosterItem
import app.navigation2.NavigationDirections
import app.playback13.PlaybackNavHolder
import app.rx2.NullableValue
import app.stripe7.StripeItemType
import app.vod.VodServiceClient
import app.vod.cache.VodInfoMapper
import app.vod.nav.VodItemScreenArgs
import com.selnolix.model.search.Genre
import com.selnolix.model.vod.VodAsset
import com.torrovo.navigation.asset.VodItemNavArgs
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import app.epg12.ProgramStatus
import app.rx2.NullableValues
import app.stripe.row.StripeRow
import app.stripe.row.StripeRowAdapter
import app.stripe.scroll.StartScroller
import io.reactivex.disposables.Disposable
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.search.source.SearchSource
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.service.VodServiceData
import com.selnolix.model.vod.service.info.VodServiceInfo
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import paging.stripe.ItemAdapter
import search.SearchRepository
import java.util.concurrent.TimeUnit

class SearchViewModel : ViewModel() {

    /** The search screen: it shows the chosen result and the query text. */
    interface SearchViewListener {
        fun onResults(directions: NavigationDirections): Any
        fun onQueryChanged(text: String)
    }

    /**
     * Held weakly, so once the screen is collected every view.get()?.… call in this class silently
     * does nothing.
     */
    private var view = WeakReference<SearchViewListener>(null)

    fun setView(view: WeakReference<SearchViewListener>) {
        this.view = view
    }

    /** Which of loading, empty promotions, empty result and results the screen shows. */
    val state = MutableLiveData<PlaceholderState>()

    /**
     * Starts with "", so both derived streams get an initial empty query without any call to
     * submitQuery.
     */
    private val textSubject = BehaviorSubject.createDefault("")

    /** Focus moves inside the result rows: the focused item's size, for the selection overlay. */
    val querySubject: BehaviorSubject<NullableValue<Any>> = BehaviorSubject.createDefault(NullableValue())

    /**
     * Values that are not a Pair become an empty NullableValue, and repeated equal values are
     * dropped, so observers only see focus changes that alter the size.
     */
    @Suppress("UNCHECKED_CAST")
    val distinctQuery: Observable<NullableValue<Pair<Int, Int>>> =
        querySubject.map { NullableValue<Pair<Int, Int>>(it.value as? Pair<Int, Int>) }.distinctUntilChanged()

    fun submitQuery(text: String) {
        textSubject.onNext(text)
    }

    /** Past queries that match the typed text, then the genres. */
    val sourceList: Observable<List<StripeItem>> = textSubject
        .map { it.trim() }
        .distinctUntilChanged()
        .switchMapSingle { key -> predefinedQueries(key).onErrorReturnItem(emptyList()) }

    /** The result rows: each enabled source searched in turn, rows added as they arrive. */
    val stripeStream: Observable<List<StripeItem>> = textSubject
        .debounce(500, TimeUnit.MILLISECONDS)
        .map { StringToKeyMapper().toKey(it) }
        .switchMap { input ->
            if (!ActiveKeyFilter().isActive(input)) {
                // Always posts Placeholder_EmptyPromotions here, since the list passed in is
                // empty.
                ResultStateUpdater(this).applyResult(emptyList<Any>())
                Observable.just(emptyList())
            } else {
                search(input)
            }
        }
        .replay(1)
        .refCount()

    @Suppress("UNCHECKED_CAST")
    private fun predefinedQueries(key: String): Single<List<StripeItem>> {
        // History entries only report their label to the screen. Unlike genre entries, they do not
        // feed textSubject themselves.
        val history = (SearchRepository.INSTANCE.getQueryHistory(key, historyLimit) as Observable<String>)
            .map { SearchQuery(it) { query -> view.get()?.onQueryChanged(query.label) } }
        val genres = (SearchRepository.INSTANCE.getGenres() as Observable<Genre>)
            .map { genre -> SearchQuery(genre.name, genre) { textSubject.onNext(it.label); genreSubject.onNext(NullableValue(genre)) } }
            .filter { KeyMatchFilter(key).matches(it) }
        // Each part falls back to empty on its own, so a failing history call still leaves the
        // genres, and the reverse. concatWith keeps history ahead of genres.
        return history.onErrorResumeNext(Observable.empty()).concatWith(genres.onErrorResumeNext(Observable.empty()))
            .toList()
            .map { it as List<StripeItem> }
    }

    /** The genre chosen from the list, searched instead of text that equals its name. */
    private val genreSubject = BehaviorSubject.createDefault(NullableValue<Genre>())

    @Suppress("UNCHECKED_CAST")
    private fun search(typed: SearchInput): Observable<List<StripeItem>> {
        val genre = genreSubject.value?.value
        // The match is exact. With genre "Drama" chosen, the text "Drama" becomes a GenreInput,
        // while "drama" or "Drama " stays a TextInput.
        val input = if (genre != null && typed is SearchInput.TextInput && typed.rawText == genre.name) SearchInput.GenreInput(genre) else typed
        // getSources(false) is filtered to enabled sources, then split into EPG and general
        // groups.
        val sources = (SearchRepository.INSTANCE.getSources(false) as Observable<SearchSource>)
            .filter { it.enabled }
            .toList()
            .map { SourceGrouper().groupBySource(it) }
        // Only services that are both available and valid count. A failed list becomes empty, so
        // genre searches then match no service.
        val services = (VodServiceClient.instance.cmsVodServiceDataList as Observable<VodServiceData>)
            .filter { VodEnabledFilter().isPlayable(it) }
            .toList()
            .onErrorReturnItem(emptyList())
        val infos = (VodInfoMapper.fetchFirst(VodServiceInfo) as Single<List<VodServiceInfo>>)
            .onErrorReturnItem(emptyList())
        // The query is remembered only when it is text that was searched.
        if (input is SearchInput.TextInput) {
            // Runs once per search, when the debounced text arrives. It is fire-and-forget: errors
            // are dropped and nothing waits for it.
            SearchRepository.INSTANCE.updateQueryHistory(input.rawText).onErrorComplete().subscribe()
        }
        return sources.flatMapObservable { grouped ->
            Single.zip(services, infos, BiFunction { s: List<VodServiceData>, i: List<VodServiceInfo> -> SourcesZipper().zip(s, i) as Pair<List<*>, List<VodServiceInfo>> })
                .flatMapObservable {
                    // EPG sources come before VOD sources, so their rows are searched and shown
                    // first. Passing PlaybackEntryPoint.Null makes every tile fall back to its
                    // search entry point.
                    StripeItemsBuilder(this, PlaybackEntryPoint.Null, grouped.epgSources + grouped.vodSources, input).buildStripes(it) as Observable<List<StripeItem>>
                }
                .defaultIfEmpty(emptyList())
        }
            .doOnSubscribe { LoadingStateUpdater(this).applyLoading(it) }
            .doOnNext { EmptyStateUpdater(this).applyEmptyResult(it) }
            .onErrorReturn {
                // Any failure ends this search with an empty list rather than an error, so
                // stripeStream survives for the next query.
                state.postValue(PlaceholderState.Placeholder_EmptyResult)
                emptyList()
            }
    }

    /** The rows one source gives for the input, or nothing. */
    @Suppress("UNCHECKED_CAST")
    fun sourceSearch(
        source: SearchSource,
        input: SearchInput,
        services: List<*>,
        serviceMap: Map<CmsVodServiceTag, VodServiceInfo>,
        stripeFactory: (String, List<*>, Boolean, String) -> Maybe<List<StripeItem>>,
    ): Maybe<List<StripeItem>> = when (input) {
        is SearchInput.GenreInput -> Observable.fromIterable(source.vodServices)
            .filter { ServiceTagMatcher(services as List<VodServiceData>).hasTag(it) }
            .concatMapMaybe { ServiceInfoLoader(input, stripeFactory, source, serviceMap).loadServiceInfo(it) }
            .reduce { a, b -> a + b }
        is SearchInput.TextInput -> Maybe.defer { SourceFetcher(input, stripeFactory).fetchSource(source) }
    }

    /** One row of a source's results: VOD posters and programmes, with their channels. */
    fun vodStripes(
        id: String,
        assets: List<*>,
        entryPoint: PlaybackEntryPoint?,
        serviceMap: Map<CmsVodServiceTag, VodServiceInfo>,
        name: String,
        isGrid: Boolean,
        promoted: Boolean,
    ): Maybe<List<StripeItem>> = Observable.fromIterable(assets.filterNotNull())
        .concatMapMaybe { asset ->
            when (asset) {
                is VodAsset -> Maybe.just<StripeItem>(vodItem(asset, entryPoint))
                is EpgAsset -> (EpgManager.fetchChannelById(asset.channelId) as Maybe<EpgChannel>)
                    .onErrorComplete()
                    .map { EpgStripeMapper(this, entryPoint, asset).toStripeItem(it) }
                else -> Maybe.empty()
            }
        }
        .toList()
        .filter { it.isNotEmpty() }
        .map { items ->
            val adapter = StripeAdapter().apply { replaceItems(items) }
            val listener = object : StripeRow.RowListener {
                override fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int) {
                    querySubject.onNext(NullableValues.of<Any>(stripeItem.toFocusEvent(view)))
                }
            }
            // The whole row becomes a single item, with its item factory taken from the first
            // tile.
            listOf<StripeItem>(StripeFocusAdapter(this, id, adapter, items.first().factory, StartScroller.INSTANCE, listener, name))
        }

    private fun vodItem(asset: VodAsset, entryPoint: PlaybackEntryPoint?): StripeItem {
        // When the caller passes no entry point, it is tagged as a VOD search entry for the
        // asset's service.
        val point = entryPoint ?: PlaybackEntryPoint.Search.Vod(asset.serviceTag)
        return VodPosterItem(StripeItemType.TileType.instance, asset, VodItemScreenArgs(VodItemNavArgs(asset.id, "", point)))
    }

    /** A programme tile; choosing it plays the channel live. */
    fun buildStripeItem(point: PlaybackEntryPoint?, channel: EpgChannel, epg: EpgAsset, status: ProgramStatus): StripeItem {
        val entryPoint = point ?: PlaybackEntryPoint.Search.EpgList
        return EpgStripeItem(StripeItemType.BannerType.instance, entryPoint, channel, epg, -1, status).apply {
            addClickFilter { _, _ ->
                view.get()?.onResults(PlaybackNavHolder(PlaybackNavArgs.Epg.Live(entryPoint, channel.id, contentType = EpgListKind.Ordinary)))
                true
            }
        }
    }


    class SourceGrouper{
        /**
         * The output follows the order of the tag lists, then source order within each tag.
         * Sources whose tag is neither "epg" nor "general" are left out.
         */
        fun groupBySource(sources: List<SearchSource>): SearchSources {
            return SearchSources(
                ((epgSourceTypes.map {
                    sources.filter { source ->
                        (source.tag == it)
                    }

                }).flatten()),
                ((generalSourceTypes.map {
                    sources.filter { source ->
                        (source.tag == it)
                    }
                }).flatten())
            )
        }
    }

    data class SearchSources (val epgSources : List<SearchSource>,
                              val vodSources : List<SearchSource>)

    /**
     * Unlike EmptyStateUpdater, an empty list here means the promotions placeholder.
     */
    private class ResultStateUpdater(private val viewModel: SearchViewModel) {
        fun applyResult(it: List<*>) {
            viewModel.state.postValue(
                if (it.isNotEmpty())
                    PlaceholderState.Result
                else
                    PlaceholderState.Placeholder_EmptyPromotions
            )
        }

    }

    private class EmptyStateUpdater(private val viewModel: SearchViewModel) {
        fun applyEmptyResult(it: List<*>) {
            viewModel.state.postValue(
                if (it.isNotEmpty())
                    PlaceholderState.Result
                else
                    PlaceholderState.Placeholder_EmptyResult
            )
        }

    }

    private class LoadingStateUpdater(private val viewModel: SearchViewModel) {
        fun applyLoading(c: Disposable?) {
            viewModel.state.postValue(PlaceholderState.Placeholder_Loading)

        }
    }

    private class ActiveKeyFilter {
        fun isActive(it: SearchInput) = it.isEnabled

    }

    private class StringToKeyMapper {
        fun toKey(it: String) = SearchInput.fromText(it)


    }

    private class KeyMatchFilter (private val key: String) {
        fun matches(it: SearchItemBase) = it.matches(key)
    }

    private class VodEnabledFilter {
        fun isPlayable(it: VodServiceData) = it.isAvailable && it.isValid
    }

    private object SourcesWithEntryPoint {
        fun combine(sources: SearchSources, predefinedEntryPoint: PlaybackEntryPoint): Pair<SearchSources, PlaybackEntryPoint> =
            Pair(sources, predefinedEntryPoint)
    }

    private class ListJoiner {
        /**
         * Keeps the order of the two lists: all items of the first, then the second.
         */
        fun join(swapped0 : List<Any>, swapped1 : List<Any>): List<Any> {
            return swapped0 + swapped1
        }
    }

    private class ListConcatenator {
        fun concat(a: List<*>, b: List<*>): List<*> {
            return a + b
        }
    }

    private class NonEmptyFilter {
        fun isNotEmpty (it: List<*>): Boolean {
            return it.isNotEmpty()
        }
    }

    private class ServiceTagMatcher(private val tags: List<VodServiceData>) {
        fun hasTag (service: CmsVodServiceTag):
                Boolean {
            return tags.any { ven ->
                ven.serviceTag == service
            }
        }
    }

    private class ServiceInfoLoader(
        private val input: SearchInput,
        private val stripeFactory: (String, List<*>, Boolean, String) -> Maybe<List<StripeItem>>,
        private val source: SearchSource,
        private val infos: Map<CmsVodServiceTag, VodServiceInfo>
    ) {
        fun loadServiceInfo(service: CmsVodServiceTag): MaybeSource<List<StripeItem>> {
            // Queries the service by the genre's query, capped at 60 results. A timeout after 15 s
            // or an error gives an empty list, which vodStripes turns into no row.
            val result =  SearchRepository.INSTANCE.searchByGenre(
                service,
                (input as SearchInput.GenreInput).genre.query,
                genreSearchLimit
            ).toList().timeout(timeOut, TimeUnit.SECONDS).onErrorReturnItem(emptyList())
            return result.flatMapMaybe {
                    // The service's own title is preferred over the source name when present
                    val title = when {
                        // With info titled "Movies" the row is called "Movies". With no info, or
                        // with a null or empty title, the source name is used.
                        infos[service] == null -> {
                            source.name
                        }
                        else -> {
                            val info = infos[service]
                            if (info?.title == null || info.title.isEmpty()) {
                                source.name
                            } else {
                                info.title
                            }

                        }
                    }


                    // Row-building errors are dropped, so one failing service does not end the
                    // whole genre search.
                    stripeFactory(
                        source.sourceId,
                        it,
                        source.isGrid,
                        title
                    )
                        .onErrorComplete()
                }
        }
    }

    private class SourceFetcher(
        private val input : SearchInput,
        private val stripeFactory: (String, List<*>, Boolean, String) -> Maybe<List<StripeItem>>
    ) {
        fun fetchSource(source: SearchSource): MaybeSource<List<StripeItem>> {
            // Text search uses the same 60-item cap and 15 s timeout as genre search, and the row
            // is named after the source.
            val result = SearchRepository.INSTANCE.searchByQuery(
                source.sourceId,
                (input as SearchInput.TextInput).rawText,
                genreSearchLimit
            ).toList().timeout(timeOut, TimeUnit.SECONDS).onErrorReturnItem(emptyList())

            return result.flatMapMaybe {
                stripeFactory(
                    source.sourceId, it, source.isGrid, source.name
                )
                    .onErrorComplete()
            }
        }

    }

    private class SourcesZipper {
        fun zip(t1: List<*>, t2: List<*>): Pair<List<*>, List<*>> {
            return t1 to t2
        }
    }

    private class FocusDelayTransformer(
        private val unit: TimeUnit,
        private val scheduler: Scheduler
    ) {
        // Enabled queries are held back before being emitted
        fun delayItems(upstream : Observable<SearchQuery>): ObservableSource<SearchQuery> {
            // switchMap means a newer query cancels one still waiting. Enabled queries wait 2500
            // ms, others pass at once.
            return upstream.switchMap {
                Observable.just(it).delay(
                    if (it.isEnabled) 2500L else 0L,
                    unit,
                    scheduler
                )
            }
        }
    }

    private class ItemIdMapper {
        fun toId(it: SearchQuery) = it.label
    }

    private class SourceItemsMapper(
        private val combine : (List<*>, SearchSource) -> Maybe<List<StripeItem>>,
        private val source: SearchSource
    ) {
        fun mapSources(list: List<*>): MaybeSource<List<StripeItem>> {
            return combine(list, source)
                 .onErrorComplete()
        }
    }

    private class StripeItemsBuilder(
        private val viewModel: SearchViewModel,
        private val point: PlaybackEntryPoint?,
        private val sources: List<SearchSource>,
        private val input : SearchInput
    ) {
        fun buildStripes(s: Pair<List<*>, List<VodServiceInfo>>): ObservableSource<List<StripeItem>> {
            val services = s.first
            val vodServices = s.second
            // If two infos share a service tag, the later one wins.
            val serviceMap = vodServices.associateBy { it.serviceTag }

            // The Null entry point is passed on as no entry point
            val entryPoint = when {
                point == PlaybackEntryPoint.Null -> null
                else -> point
            }

            // Sources are searched strictly one at a time. scan emits the running total: if A
            // gives [rowA], B nothing and C [rowC], the output is [rowA] and then [rowA, rowC].
            return Observable.fromIterable(sources).concatMapMaybe {
                viewModel.sourceSearch(
                    it,
                    input,
                    services,
                    serviceMap,
                    { id, assets, isGrid, name ->
                    viewModel.vodStripes(
                        id,
                        assets,
                        entryPoint,
                        serviceMap,
                        name,
                        isGrid,
                        false
                    )
                    }
                )
            }.scan { given0, given1 -> given0 + given1 } as Observable<List<StripeItem>>

        }
    }

    private class EpgStripeMapper(
        private val viewModel: SearchViewModel,
        private val point: PlaybackEntryPoint?,
        private val epg: EpgAsset
    ) {
        fun toStripeItem (it: EpgChannel): StripeItem {
            return viewModel.buildStripeItem(point, it, epg, ProgramStatus.Live)
        }
    }

    private class StripeFocusAdapter(
        private val viewModel: SearchViewModel,
        id: String,
        layoutInfo: StripeAdapter,
        selector: ItemAdapter,
        scroller: StartScroller,
        listener: StripeRow.RowListener,
        title: String,
    ) : StripeRowAdapter(id = id, layoutInfo = layoutInfo, selector = selector, scroller = scroller, listener = listener, title = title) {
        override fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int) {
            // Focus updates are published only while the row view itself holds focus.
            if (view.hasFocus () ){
                viewModel.querySubject.onNext(NullableValues.of<Any>(stripeItem.toFocusEvent(view)))
            }
        }
    }

    enum class PlaceholderState {
        Result,
        Placeholder_EmptyPromotions,
        Placeholder_EmptyResult,
        Placeholder_Loading
    }

    companion object {
        /**
         * Result cap for each source or service query.
         */
        private const val genreSearchLimit = 60
        /**
         * Seconds allowed per repository query before it counts as empty.
         */
        private const val timeOut = 15L
        /**
         * Maximum number of past queries offered as suggestions.
         */
        private const val historyLimit = 10

        private val epgSourceTypes = listOf("epg")
        private val generalSourceTypes = listOf("general")
    }

}

/**
 * Focus events carry the item's selectable size, computed with false as the second argument.
 */
private fun StripeItem.toFocusEvent(view: StripeView) = getSelectableSize(view, false)

private val SearchSource.sourceId: String get() = id

private val SearchSource.isGrid: Boolean get() = grid

package app.search

import io.reactivex.Maybe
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

class SearchViewModel {

    class SourceGrouper{
        /**
         * Output order follows epgSourceTypes and generalSourceTypes, not the input order. A
         * source whose tag is in neither list is dropped, and one whose tag is in both lists
         * appears in both groups.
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

    private class ResultStateUpdater(private val viewModel: SearchViewModel) {
        /**
         * An empty result here shows the empty-promotions placeholder, not the empty-result one
         * used by EmptyStateUpdater.
         */
        fun applyResult(it: List<*>) {
            viewModel.state.n(
                if (it.isNotEmpty())
                    PlaceholderState.Result
                else
                    PlaceholderState.Placeholder_EmptyPromotions
            )
        }

    }

    private class EmptyStateUpdater(private val viewModel: SearchViewModel) {
        /**
         * An empty list shows the empty-result placeholder. Any non-empty list switches to Result.
         */
        fun applyEmptyResult(it: List<*>) {
            viewModel.state.n(
                if (it.isNotEmpty())
                    PlaceholderState.Result
                else
                    PlaceholderState.Placeholder_EmptyResult
            )
        }

    }

    private class LoadingStateUpdater(private val viewModel: SearchViewModel) {
        fun applyLoading(c: Disposable?) {
            viewModel.state.n(PlaceholderState.Placeholder_Loading)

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
        /**
         * A service must be both available and valid. Either flag alone is not enough.
         */
        fun isPlayable(it: VodServiceData) = it.isAvailable && it.isValid
    }

    private object SourcesWithEntryPoint {
        fun combine(sources: SearchSources, predefinedEntryPoint: PlaybackEntryPoint): Pair<SearchSources, PlaybackEntryPoint> =
            Pair(sources, predefinedEntryPoint)
    }

    private class ListJoiner {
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
            // An empty tag list never matches.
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
            val result =  SearchRepository.searchByGenre(
                service,
                (input as SearchInput.GenreInput).genre.label,
                genreSearchLimit
            ).toList().timeout(timeOut, TimeUnit.SECONDS).onErrorReturnItem(emptyList())
            return result.flatMapMaybe {
                    // The service's own title is preferred over the source name when present
                    val title = when {
                        infos[service] == null -> {
                            source.name
                        }
                        else -> {
                            val info = infos[service]
                            // An empty title is treated like a missing one, so the stripe never
                            // gets a blank heading.
                            if (info?.title == null || info.title.isEmpty()) {
                                source.name
                            } else {
                                info.title
                            }

                        }
                    }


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
            val result = SearchRepository.searchByQuery(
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
            // If two infos share a serviceTag, the later one in the list wins.
            val serviceMap = vodServices.associateBy { it.serviceTag }

            // The Null entry point is passed on as no entry point
            val entryPoint = when {
                point == PlaybackEntryPoint.Null -> null
                else -> point
            }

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
        listener: StripeRow.RowListener
    ) : StripeRowAdapter(id = id, layoutInfo = layoutInfo, selector = selector, scroller = scroller, listener = listener) {
        override fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int) {
            // Focus changes on a view that no longer holds focus are ignored, so only the focused
            // stripe publishes a focus event.
            if (view.hasFocus () ){
                viewModel.querySubject.onNext(NullableValues.of<Any>(stripeItem.toFocusEvent(view)))
            }
        }
    }

    private enum class PlaceholderState {
        Result,
        Placeholder_EmptyPromotions,
        Placeholder_EmptyResult,
        Placeholder_Loading
    }

    companion object {
        /**
         * Shared by genre and text search; timeOut is in seconds.
         */
        private const val genreSearchLimit = 60
        private const val timeOut = 15L
    }

}

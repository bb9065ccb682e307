/*
 * Small single-purpose helpers, each wrapping one step of building a series' details: sorting
 * episodes by season number and seasons by index, fetching a series' seasons through VodManager,
 * finding where the last episode sits among play targets, and reading history data. Each helper
 * holds at most the values it was built with, so its method can be passed as a function reference,
 * and none changes state between calls.
 */
package app.vod.episodes

import app.asset2.hasId
import app.vod.playlist.Listing
import app.vod.playlist.PlayTarget
import app.vod7.VodManager
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.Season
import com.selnolix.views.stripe.StripeItem
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.ObservableSource

/**
 * Extracts the list from an (index, list) pair
 */
private object PairListGetter {
    fun <T : Any> selectList(pair: Pair<*, List<T>>): List<T> = pair.second
}

/**
 * Check for existence of entries around a given index
 */
private class StripeRangeCheck(val pos: Int) {
    /**
     * True only when at least one StripeRange starts at or before pos and at least one starts at
     * or after it, and a single range starting exactly at pos satisfies both. For pos 5, ranges
     * starting at 2 and 8 give true, while a lone range starting at 2 gives false.
     */
    fun containsStripeInRange(filteredStripes: List<StripeItem>): Boolean = filteredStripes.any {it is StripeRange && it.range.first <= pos }  &&
            filteredStripes.any{it is StripeRange && it.range.first >= pos }
}

private object NonEmptyListCheck {
    fun isNotEmpty(list: List<Any>): Boolean = list.isNotEmpty()
}

private class EpisodeIndexMapper(private val listing: Listing) {
    /**
     * Kotlin's sortedWith is stable, so episodes of the same season keep their incoming order, and
     * every target gets the same listing index.
     */
    fun toIndexedEpisodes(seriesEpisodes: List<Episode>): List<PlayTarget.EpisodeTarget> =
        seriesEpisodes
            .sortedWith(EpisodeComparator())
            .map { PlayTarget.EpisodeTarget(listing.index, it) }

    class EpisodeComparator : Comparator<Episode> {
        override fun compare(firstEpisode: Episode, secondEpisode: Episode): Int {
            return compareValues(firstEpisode.seasonNumber, secondEpisode.seasonNumber)
        }
    }
}

private object ShowIdMapper {
    fun toShowId(initData: InitializationData): ObservableSource<List<Season>> =
        VodManager.fetchSeasons(initData.series.id)
}

private class SortedSeasonMapper(private val initData: InitializationData) {
    /**
     * buildSeasonListFor receives the seasons already in ascending index order.
     */
    fun sortSeasons(seasons: List<Season>): List<Season> =
        SeriesDetailsViewModel.buildSeasonListFor(initData, seasons.sortedWith(SeasonComparator()))

    class SeasonComparator : Comparator<Season> {
        override fun compare(a: Season, b: Season): Int {
            return compareValues(a.index, b.index)
        }
    }
}

private object ViewedStatusFilter {
    fun isViewed(data: PlaybackData2): Boolean = data.seasons
}

private object EpisodePairZipper {
    fun combine(data: PlaybackData2, episode: Episode): Pair<PlaybackData2, Episode> =
        data to episode
}

/* Helper: locates lastEpisode among the play targets, defaulting to position 0 when it has no id */
private class LastEpisodeLookup(
    private val lastEpisode: Episode,
    private val viewModel: SeriesDetailsViewModel
) {
    fun buildLastEpisodeResult(episodes: List<PlayTarget>): MaybeSource<Pair<Int, List<PlayTarget>>> =
        if (lastEpisode.hasId) {
            // The predicate ignores the neighbouring targets and matches an EpisodeTarget by
            // episode id alone.
            viewModel.loadSeasonsFor(episodes, EpisodeMatchPredicate(lastEpisode)::matchesEpisode)
        } else {
            Maybe.just(0 to episodes)
        }

    class EpisodeMatchPredicate(private val lastEpisode: Episode) {
        fun matchesEpisode(previous: PlayTarget?, item: PlayTarget, next: PlayTarget?): Boolean =
            item is PlayTarget.EpisodeTarget &&
                    item.episode.id == lastEpisode.id
    }
}

private object IsSelectedSelector {
    fun isSelected(data: HistoryData): Boolean = data.hasHistory
}

private object NonEmptyMapCheck {
    /**
     * historyMap must be non-null here, because a null map throws instead of returning false.
     */
    fun hasEntries(data: HistoryData): Boolean = data.historyMap!!.isNotEmpty()
}

private object MaxViewedStatusSelector {
    /**
     * Picks the entry with the largest duration, keeps the first one on ties, and yields null for
     * an empty map.
     */
    fun maxViewedStatus(data: HistoryData): AssetViewedStatus? =
        data.historyMap!!
            .values.maxByOrNull { it.duration }
}

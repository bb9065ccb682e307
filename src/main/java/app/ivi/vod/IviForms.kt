/*
 * Gives the ivi loaders plain Kotlin names over the partner's answer types and request builders.
 * Property extensions read each answer field through its Java-style getter or a field with a 2
 * suffix. Top-level functions forward to request constructors, KtvUtils and the VodInfoLoader and
 * VodRequestFactory helpers, and typealiases rename existing types. No member keeps state, and
 * values pass through unchanged, except that isSeason negates hasSeries and SeriesRequest reorders
 * its ids.
 */
package app.ivi.vod

import app.base2.KtvUtils
import app.vod.ivi.IviVodAssetInfo
import app.vod.ivi.IviVodAssetLocalizationInfo
import app.vod.ivi.IviVodAssetSeasonInfo
import app.vod.ivi.IviVodAssetSeriesInfo
import app.vod.ivi.IviVodExtraInfo
import app.vod.ivi.IviVodImageInfo
import app.vod11.EpisodeRequest
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodExternalExtra
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag

// The forms the ivi loaders read the partner's answers and build their ids in.

internal val IviVodAssetInfo.assetId: Long get() = getAssetId()
/**
 * Each asset property calls the getter of the same name and returns its value as is, so nothing is
 * cached and every read asks the info object again.
 */
internal val IviVodAssetInfo.objectType: String get() = getObjectType()
internal val IviVodAssetInfo.title: String get() = getTitle()
internal val IviVodAssetInfo.description: String get() = getDescription()
internal val IviVodAssetInfo.year: Int get() = getYear()
internal val IviVodAssetInfo.years: List<Int> get() = getYears()
internal val IviVodAssetInfo.posters: List<IviVodImageInfo> get() = getPosters()
internal val IviVodAssetInfo.thumbnailFallback: IviVodImageInfo get() = getThumbnailFallback()
internal val IviVodAssetInfo.thumbs: List<IviVodImageInfo> get() = getThumbs()
internal val IviVodAssetInfo.thumbnailSecondaryFallbacks: List<IviVodImageInfo> get() = getThumbnailSecondaryFallbacks()
internal val IviVodAssetInfo.genres: List<Long> get() = getGenres()
internal val IviVodAssetInfo.kinopoiskRating: String get() = getKinopoiskRating()
internal val IviVodAssetInfo.imdbRating: String get() = getImdbRating()
internal val IviVodAssetInfo.pgRating: Int get() = getPgRating()
internal val IviVodAssetInfo.localizations: List<IviVodAssetLocalizationInfo> get() = getLocalizations()
internal val IviVodAssetInfo.additionalData: List<IviVodExtraInfo> get() = getAdditionalData()
internal val IviVodAssetInfo.seasons: List<IviVodAssetSeasonInfo> get() = getSeasons()
internal val IviVodAssetInfo.episodeCount: Int get() = getEpisodeCount()
/**
 * The only nullable property among the asset forms: a missing series comes back as null for the
 * caller to handle.
 */
internal val IviVodAssetInfo.seriesInfo: IviVodAssetSeriesInfo? get() = getSeriesInfo()
internal val IviVodAssetInfo.episodeNumber: Int get() = getEpisodeNumber()
internal val IviVodAssetInfo.seasonNumber: Int get() = getSeasonNumber()
internal val IviVodAssetInfo.seasonNumberText: String get() = getSeasonNumberText()

/**
 * The series, extra, image and season forms read fields with a 2 suffix under the plain names the
 * loaders expect.
 */
internal val IviVodAssetSeriesInfo.id: Long get() = id2
internal val IviVodAssetSeriesInfo.compilationTitle: String get() = compilationTitle2
internal val IviVodAssetSeriesInfo.title: String get() = title2

internal val IviVodExtraInfo.priority: Int get() = priority2
internal val IviVodExtraInfo.dataType: String get() = dataType2
internal val IviVodExtraInfo.additionalDataId: String get() = additionalDataId2

internal val IviVodImageInfo.url: String get() = url2

internal val IviVodAssetLocalizationInfo.duration: Long get() = getDuration()

internal val IviVodAssetSeasonInfo.number: Int get() = number2
internal val IviVodAssetSeasonInfo.title: String get() = title2
/**
 * Separate from the asset's own episodeCount above; this one reads the season's field.
 */
internal val IviVodAssetSeasonInfo.episodeCount: Int get() = episodeCount2

/** A plain season request names the asset itself; one with a series names an episode's series. */
internal val SeasonRequest.isSeason: Boolean get() = !hasSeries()
/**
 * prefix is only another name for the request's serviceTag.
 */
internal val SeasonRequest.prefix: CmsVodServiceTag get() = serviceTag

// Ids in the argument names the loaders use: the asset's own id, its season and its series.
internal fun SeasonRequest(tag: CmsVodServiceTag, seasonId: String): SeasonRequest = SeasonRequest(tag, seasonId)

/**
 * The call passes the series id before the season id, the reverse of this function's parameters:
 * (tag, "s1", "x9") reaches SeriesRequest(tag, "x9", "s1").
 */
internal fun SeriesRequest(tag: CmsVodServiceTag, seasonId: String, seriesId: String): SeriesRequest =
    SeriesRequest(tag, seriesId, seasonId)

/**
 * Unlike SeriesRequest, the ids go on in the order they arrive, with the episode index last.
 */
internal fun EpisodeRequest(tag: CmsVodServiceTag, seriesId: String, seasonId: String, episodeId: String, episodeIndex: Int): EpisodeRequest =
    EpisodeRequest(tag, seriesId, seasonId, episodeId, episodeIndex)

/** The partner's age limit for the account. */
internal suspend fun KtvUtils.getMaxImageSize(): Int = maxImageSize()

/**
 * Hands the text, null included, straight to stripHtml.
 */
internal fun KtvUtils.helpers.formatText(text: String?): String = stripHtml(text)

/** The extra an asset's details are fetched with. */
typealias VodAssetExtraBase = VodExternalExtra

/**
 * Builds the fetch extra for a stored asset by forwarding it to buildInfoRequest.
 */
internal fun VodInfoLoader.Companion.toExtra(asset: VodAssetDbo): VodAssetExtraBase = buildInfoRequest(asset)

/**
 * The return type is left inferred, so it is whatever toAssetType returns.
 */
internal fun VodInfoLoader.Companion.infoToAssetType(info: IviVodAssetInfo) = toAssetType(info)

/** The store the ivi loaders save fetched assets and episode pages in. */
typealias BaseDetailsFragment = IviVodAssetSaver

/** The season builder of ivi series. */
typealias CatchupSettings2 = VodRequestFactory

/**
 * Suspends for as long as buildRequests does and returns its result.
 */
internal suspend fun VodRequestFactory.loadSeasons(info: IviVodAssetInfo) = buildRequests(info)

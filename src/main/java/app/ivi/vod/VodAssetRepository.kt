/*
 * Turns Ivi asset info records into VodAssetDbo objects, each paired with its seasons. Each load
 * method first gathers its shared inputs once: the value from seasonService.getMaxImageSize, the
 * page and extra expiry times from VodUtils, and the genre map from genreService. It then passes
 * every record through buildAsset. loadAssetList also derives one extra per asset via
 * VodInfoLoader.toExtra and hands the combined result to extrasService.saveAssetData before
 * returning it.
 */
package app.ivi.vod

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import app.dbo.RatingSource
import app.ext.getString3
import app.inject.Injectable
import app.vod.api.VodCategoriesApi
import app.vod.ivi.IviVodAssetInfo
import app.vod.ivi.IviVodExtraInfo
import app.vod11.EpisodeRequest
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import com.selnolix.model.common.RatingDbo
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

class VodAssetRepository : Injectable() {
    /**
     * Resolved on first use; buildAsset calls it only for Series records, to load their seasons.
     */
    private val assetService: CatchupSettings2 by lazy { resolve(CatchupSettings2::class) }
    private val seasonService: KtvUtils by lazy { resolve(KtvUtils::class) }
    private val genreService: VodCategoriesApi by lazy { resolve(VodCategoriesApi::class) }
    private val extrasService: IviVodAssetSaver by lazy { resolve(IviVodAssetSaver::class) }

    /**
     * The seasons list is filled only when the asset type is Series and is empty for every other
     * type.
     */
    data class AssetData(
        val asset: VodAssetDbo,
        val seasons: List<SeasonBuilder>
    )

    data class AssetListData(
        val assetsData: List<AssetData>,
        val extras: List<VodAssetExtraBase>
    )

    suspend fun loadAssetForInfo(info: IviVodAssetInfo): AssetData {
        val ageLimit = seasonService.getMaxImageSize()
        val expiry = VodUtils.pageExpiry()
        val extraExpiry = VodUtils.extraExpiry()
        val genres = genreService.fetchGenres()

        return buildAsset(info, genres, ageLimit, expiry, extraExpiry)
    }

    /**
     * The shared inputs are fetched once per call, so every record in the list gets the same
     * expiry times and genre map. Records are built one after another, and the output keeps the
     * input order.
     */
    suspend fun loadAssets(
        infoList: List<IviVodAssetInfo>,
        addMark: Boolean = false
    ): List<AssetData> {
        val ageLimit = seasonService.getMaxImageSize()
        val expiry = VodUtils.pageExpiry()
        val extraExpiry = VodUtils.extraExpiry()
        val genres = genreService.fetchGenres()

        return infoList.map { info ->
            buildAsset(info, genres, ageLimit, expiry, extraExpiry, addMark)
        }
    }

    // The name the favourites read the answer's assets under
    suspend fun loadAssetsData(infoList: List<IviVodAssetInfo>): AssetListData = loadAssetList(infoList)

    /**
     * The extras list lines up index by index with assetsData. The result is returned only after
     * saveAssetData finishes; if saving throws, the caller gets no result.
     */
    suspend fun loadAssetList(
        infoList: List<IviVodAssetInfo>,
        addMark: Boolean = false
    ): AssetListData {
        val assetData = loadAssets(infoList, addMark)
        val assetDbo = assetData.map { it.asset }
        val extras = assetDbo.map { VodInfoLoader.toExtra(it) }
        return AssetListData(assetData, extras).also { result ->
            extrasService.saveAssetData(result)
        }
    }

    private suspend fun buildAsset(
        info: IviVodAssetInfo,
        genres: Map<Long, String>,
        ageLimit: Int,
        expiry: Long,
        extraExpiry: Long,
        addMark: Boolean = false
    ): AssetData {
        val assetDbo = VodAssetDbo()
        assetDbo.status = CachePriority.Cms
        assetDbo.serviceTag = CmsVodServiceTag.IVI
        assetDbo.available = true
        assetDbo.level = 2
        assetDbo.type = VodInfoLoader.infoToAssetType(info)
        // Episodes get an EpisodeRequest key with a zero-based episode index, so episodeNumber 3
        // gives 2. Every other type is keyed by a SeasonRequest built from assetId.
        when (assetDbo.type) {
            AssetType.Episode -> assetDbo.assetId = EpisodeRequest(
                tag = CmsVodServiceTag.IVI,
                seriesId = info.assetId.toString(),
                seasonId = info.seasonNumberText,
                episodeId = info.seriesInfo?.id?.toString().orEmpty(),
                episodeIndex = info.episodeNumber - 1
            ).toString()

            else -> assetDbo.assetId = SeasonRequest(
                tag = CmsVodServiceTag.IVI,
                seasonId = info.assetId.toString()
            ).toString()
        }
        assetDbo.posterUrl = assetDbo.id
        // Episodes expire at the extra expiry time; all other types use the page expiry time.
        assetDbo.syncTime = when (assetDbo.type) {
            AssetType.Episode -> extraExpiry
            else -> expiry
        }
        assetDbo.displayName = info.title
        assetDbo.genre = assetDbo.name
        assetDbo.cast = KtvUtils.helpers.formatText(info.description)
        assetDbo.tagline = assetDbo.cast
        // A positive year wins, otherwise the first entry of years is used. For example, year 0
        // with years [2019, 2020] gives "2019"; with neither present the title is "".
        assetDbo.title = (info.year.takeIf { it > 0 } ?: info.years.firstOrNull())
            ?.toString().orEmpty()
        if (info.localizations.isNotEmpty()) {
            val localization = info.localizations.first()
            // Converting to minutes truncates: a localization of 5430 seconds gives 90.
            val duration = TimeUnit.SECONDS.toMinutes(localization.duration).toInt()
            assetDbo.number = duration
        }
        // The image falls back in order: first non-empty thumb url, then the thumbnailFallback
        // url, then the first non-empty secondary fallback, and finally "".
        val imageUrl = info.thumbs.firstOrNull { it.url.isNotEmpty() }?.url.orEmpty()
            .ifEmpty { info.thumbnailFallback.url }
            .ifEmpty { info.thumbnailSecondaryFallbacks.firstOrNull { it.url.isNotEmpty() }?.url }
            .orEmpty()
        assetDbo.writer = VodUtils.toBackdropUrl(imageUrl, CmsVodServiceTag.IVI)
        assetDbo.language = imageUrl
        // Pair of the raw image url and its converted form
        val (posterSource, posterUrl) = when (assetDbo.type) {
            AssetType.Episode -> info.thumbs.firstOrNull { it.url.isNotEmpty() }?.url.let { poster ->
                poster to VodUtils.toSmallImageUrl(poster, CmsVodServiceTag.IVI)
            }

            else -> info.posters.firstOrNull { it.url.isNotEmpty() }?.url.let { poster ->
                poster to VodUtils.toPosterUrl(poster, CmsVodServiceTag.IVI)
            }
        }
        // When addMark is set, VodInfoLoader.addPosterParam is applied to each image-derived field
        // below.
        assetDbo.overview = if (addMark) VodInfoLoader.addPosterParam(posterUrl) else posterUrl
        assetDbo.studio = (if (addMark) VodInfoLoader.addPosterParam(posterSource) else posterSource).orEmpty()
        assetDbo.trailerUrl = imageUrl.let {
            VodUtils.toSmallImageUrl(it, CmsVodServiceTag.IVI)
        }.let { if (addMark) VodInfoLoader.addPosterParam(it) else it }
        assetDbo.subtitle = if (addMark) VodInfoLoader.addPosterParam(imageUrl) else imageUrl
        // Genre ids that are missing from the fetched map are dropped.
        info.genres.mapNotNull { genres[it.toLong()] }.let(assetDbo.actors::addAll)
        // A rating is attached only when it parses to a value above zero, so an empty or
        // unparseable string adds nothing.
        RatingDbo().apply {
            name = RatingSource.IMDB.textResId.getString3()
            type = RatingSource.IMDB
            rating = info.imdbRating.toFloatOrNull() ?: 0f
            if (rating > 0f) {
                assetDbo.tags.add(this)
            }
        }
        RatingDbo().apply {
            name = RatingSource.Kinopoisk.textResId.getString3()
            type = RatingSource.Kinopoisk
            rating = info.kinopoiskRating.toFloatOrNull() ?: 0f
            if (rating > 0f) {
                assetDbo.tags.add(this)
            }
        }
        assetDbo.year = info.pgRating
        // An asset counts as free when pgRating is at least ageLimit; for example, 18 against 16
        // gives true.
        assetDbo.free = assetDbo.year >= ageLimit
        // Only entries with dataType "trailer" are kept. They are ordered by descending priority,
        // and their ids are encoded through IviVodAssetExtra.
        assetDbo.images = info.additionalData.orEmpty().filter {
            it.dataType == "trailer"
        }.sortedWith(ExtraOrderComparator())
            .map { it.additionalDataId }
            .let(::IviVodAssetExtra).encode()
        if (assetDbo.type == AssetType.Episode) {
            assetDbo.seriesIndex = info.episodeNumber
            assetDbo.episodeIndex = info.episodeNumber - 1
            assetDbo.seriesTitle = SeriesRequest(
                tag = CmsVodServiceTag.IVI,
                seasonId = info.seriesInfo?.id?.toString().orEmpty(),
                seriesId = info.seasonNumberText
            ).toString()
            assetDbo.seasonId = SeasonRequest(
                tag = CmsVodServiceTag.IVI,
                seasonId = info.seriesInfo?.id?.toString().orEmpty()
            ).toString()
            // A season number that is zero or negative is stored as 1.
            assetDbo.seasonNumber = info.seasonNumber.takeIf { it > 0 } ?: 1
            // compilationTitle is used when it is non-empty; otherwise the series title is used.
            assetDbo.seriesId = info.seriesInfo?.let { series ->
                series.compilationTitle.orEmpty().ifEmpty { series.title }
            }.orEmpty()
        }
        val seasons = when (assetDbo.type) {
            AssetType.Series -> assetService.loadSeasons(info)
            else -> emptyList()
        }
        return AssetData(
            asset = assetDbo,
            seasons = seasons
        )
    }

    // Orders extras by descending priority
    private class ExtraOrderComparator : Comparator<IviVodExtraInfo> {
        /**
         * The arguments are swapped, so higher priorities sort first. Because compareValues ranks
         * null below any value, entries with a null priority end up last.
         */
        override fun compare(o1: IviVodExtraInfo?, o2: IviVodExtraInfo?): Int {
            return compareValues(o2?.priority, o1?.priority)
        }
    }
}

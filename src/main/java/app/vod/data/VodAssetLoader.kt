package app.vod.data

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import app.clock.TimeSync
import app.dbo.RatingSource
import app.ext.getResString
import app.inject.Injectable
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import com.selnolix.model.common.RatingDbo
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import garnevex.GarneVexThumbnailInfo
import garnevex.GarneVexVodAssetBaseInfo
import garnevex.GarneVexVodAssetInfo
import java.util.concurrent.TimeUnit

/**
 * Turns the GarneVex service's answers into asset rows. Every id carries the garnevex tag, so the
 * central's routers send later calls for these assets back to the GarneVex APIs:
 * - id (cms_service_id) is the GarneVex "_id", the key detail and similars requests use;
 * - posterUrl (cms_id) holds the "uid", the product id the favorites endpoints take;
 * - backdropUrl (secondary_cms_id) holds the "alias";
 * - parentId (history_id) repeats posterUrl, the id the GarneVex history names the asset by.
 * A list item is a level-1 row; a details answer gives a level-2 row with its seasons and episodes.
 */
class VodAssetLoader : Injectable() {
    private val cmsService: KtvUtils by lazy { resolve<KtvUtils>() }
    private val repository: VodRepository by lazy { resolve<VodRepository>() }
    private val seasonLoader: SeasonLoader by lazy { resolve<SeasonLoader>() }

    /** One asset with its seasons, each season holding its episodes. */
    data class AssetData(
        val asset: VodAssetDbo,
        val seasons: List<SeasonLoader.SeasonData> = emptyList(),
    ) {
        val episodes: List<VodAssetDbo> get() = seasons.flatMap { it.episodes }
    }

    /** A page of assets with, index-aligned, the extras their details are fetched with. */
    data class AssetListData(
        val assets: List<VodAssetDbo>,
        val extras: List<VodExternalExtra>,
    )

    /** Builds list rows and saves them with their extras before returning. */
    suspend fun loadAssetList(items: List<GarneVexVodAssetBaseInfo>): AssetListData {
        val ageLimit = cmsService.maxImageSize()
        val expirationTime = VodUtils.pageExpiry()
        val assets = ArrayList<VodAssetDbo>(items.size)
        val extras = ArrayList<VodExternalExtra>(items.size)
        for (item in items) {
            val asset = VodAssetDbo()
            fillAsset(item, ageLimit, expirationTime, asset)
            // Items whose type the app does not show (neither movie nor series) are dropped.
            val extra = runCatching { VodRepository.buildRequest(asset) }.getOrNull() ?: continue
            assets.add(asset)
            extras.add(extra)
        }
        val result = AssetListData(assets, extras)
        repository.vodService.saveList(result)
        return result
    }

    /** The list form for answers that already carry full details (similars). */
    suspend fun loadDetailsList(items: List<GarneVexVodAssetInfo>): AssetListData =
        loadAssetList(items)

    /** Builds the level-2 row of one movie or series, with its seasons and their episodes. */
    suspend fun loadAsset(info: GarneVexVodAssetInfo): AssetData {
        val ageLimit = cmsService.maxImageSize()
        val expirationTime = VodUtils.pageExpiry()
        val asset = VodAssetDbo()
        fillAsset(info, ageLimit, expirationTime, asset)
        // fillAsset leaves list rows unavailable at level 1; a details answer raises both.
        asset.available = true
        asset.level = 2
        asset.genres.addAll(info.cast.map { it.name }.filter { it.isNotEmpty() })
        val extra = buildExtra(info)
        asset.images = extra.toJson()
        asset.publishedAt = upcomingRelease(extra.releaseDate, extra.cmsReleaseDate)
        val seasons = if (asset.assetType == AssetType.Series) seasonLoader.buildSeasons(info, asset) else emptyList()
        return AssetData(asset, seasons)
    }

    private fun buildExtra(info: GarneVexVodAssetInfo): GarneVexVodAssetExtra {
        val (path, params) = splitStreamPath(info.streamFetchPath)
        val mainTrailer = info.trailerUrl.takeIf { it.isNotEmpty() }?.let { url ->
            GarneVexVodAssetExtra.TrailerExtra(
                id = info.identifier,
                url = url,
                name = info.title,
                thumbnail = info.horizontal.thumbnail,
                thumbnailFallback = info.horizontal.thumbnailBig,
            )
        }
        // Only playable extra content (an id and a video url) is kept, in server order.
        val additional = info.additionalContent.filter { it.isPlayable() }.map { content ->
            GarneVexVodAssetExtra.TrailerExtra(
                id = content.contentId,
                url = content.contentUrl,
                name = content.name,
                thumbnail = content.thumbnails.thumbnail,
                thumbnailFallback = content.thumbnails.thumbnailBig,
            )
        }
        val cmsDate = info.cmsReleaseDate.ifEmpty { info.cmsReleaseDateFallback }
        return GarneVexVodAssetExtra(
            mainTrailer = mainTrailer,
            additionalTrailers = additional,
            streamFetchPath = path,
            streamFetchParams = params,
            releaseDate = info.releaseDate,
            cmsReleaseDate = VodRepository.parseTimestamp(cmsDate),
        )
    }

    /**
     * Shared by list and details rows: every row starts unavailable at level 1.
     */
    private suspend fun fillAsset(
        item: GarneVexVodAssetBaseInfo,
        ageLimit: Int,
        expirationTime: Long,
        asset: VodAssetDbo,
    ) {
        val tag = CmsVodServiceTag.garnevex
        asset.status = CachePriority.Cms
        asset.serviceTag = tag
        asset.available = false
        asset.level = 1
        asset.type = VodRepository.parseAssetType(item.assetType)
        asset.assetId = SeasonRequest(tag, item.identifier).toString()
        asset.posterUrl = SeasonRequest(tag, item.uid).toString()
        asset.backdropUrl = SeasonRequest(tag, item.alias).toString()
        // The history id the GarneVex history answers name this asset by.
        asset.parentId = asset.posterUrl
        asset.syncTime = expirationTime
        asset.displayName = item.title
        asset.genre = asset.name
        asset.cast = KtvUtils.helpers.stripHtml(item.description)
        asset.tagline = asset.cast
        // Whole minutes, truncated.
        asset.number = TimeUnit.MILLISECONDS.toMinutes(item.durationMs).toInt()
        asset.title = item.year.takeIf { it > 0 }?.toString().orEmpty()

        val poster = imageUrl(item.vertical)
        asset.overview = VodUtils.toPosterUrl(poster, tag)
        asset.studio = poster
        val backdrop = imageUrl(item.background).ifEmpty { imageUrl(item.horizontal) }
        asset.writer = VodUtils.toBackdropUrl(backdrop, tag)
        asset.language = backdrop
        val landscape = imageUrl(item.horizontal).ifEmpty { backdrop }
        asset.trailerUrl = VodUtils.toSmallImageUrl(landscape, tag)
        asset.subtitle = landscape

        asset.actors.addAll(item.genres.map { it.name }.filter { it.isNotEmpty() })
        addRating(asset, RatingSource.IMDB, item.imdbRating)
        addRating(asset, RatingSource.Kinopoisk, item.kinopoiskRating)
        // "16+" is read as 16; text without digits gives 0.
        asset.year = item.ageRating.filter { it.isDigit() }.toIntOrNull() ?: 0
        asset.free = asset.year >= ageLimit
    }

    /** The big image when there is one, else the normal one, as a full https url. */
    private suspend fun imageUrl(info: GarneVexThumbnailInfo): String =
        repository.buildUrl(info.thumbnailBig.ifEmpty { info.thumbnail })

    private fun addRating(asset: VodAssetDbo, source: RatingSource, value: Float) {
        // Only positive ratings are shown.
        if (value <= 0f) return
        val rating = RatingDbo()
        rating.name = getResString(source.textResId)
        rating.type = source
        rating.rating = value
        asset.tags.add(rating)
    }

    companion object {
        /**
         * Splits "path?a=1&b=2" into the path and its query parameters; a path without a query
         * gives an empty map.
         */
        fun splitStreamPath(value: String?): Pair<String, Map<String, String>> {
            if (value.isNullOrEmpty()) return "" to emptyMap()
            val index = value.indexOf('?')
            if (index < 0) return value to emptyMap()
            val params = LinkedHashMap<String, String>()
            value.substring(index + 1).split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val eq = pair.indexOf('=')
                if (eq < 0) params[pair] = "" else params[pair.substring(0, eq)] = pair.substring(eq + 1)
            }
            return value.substring(0, index) to params
        }

        /** The first release date still in the future, the CMS date first; else 0. */
        fun upcomingRelease(releaseDate: Long, cmsReleaseDate: Long): Long {
            val now = TimeSync.getInstance().currentTime
            return when {
                cmsReleaseDate > now -> cmsReleaseDate
                releaseDate > now -> releaseDate
                else -> 0L
            }
        }
    }
}

package app.vod.assets

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.VodHelper
import app.clock.TimeSync
import app.inject.Injectable
import app.vod12.VodAssetSaver
import app.vod3.WatchProgress
import app.vod8.VodAsset2
import app.vod8.VodAssetDetailInfo
import app.vod8.VodAssetListInfo
import app.vod8.VodAssetPostersInfo
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

/**
 * Builds VOD asset records from service info objects, filling them in a fixed order because later
 * steps read fields that earlier steps set; the three services are resolved lazily, on first use.
 */
class VodAssetDetailsLoader : Injectable() {
	private val cmsService by lazy { resolve<VodHelper>() }
	private val assetStore by lazy { resolve<VodAssetSaver>() }
	private val favoriteStore by lazy { resolve<SeasonListParser>() }

	/**
	 * Copies the shared fields onto the asset and converts duration from seconds to whole minutes,
	 * rounding down (for example, 5430 becomes 90).
	 */
	fun fillBasicInfo(asset: VodAssetDbo, item: VodAsset2, ageLimit: Int, serviceTag: CmsVodServiceTag) {
		asset.sortTitle = item.source
		asset.status = CachePriority.Cms
		asset.serviceTag = serviceTag
		asset.number = TimeUnit.SECONDS.toMinutes(item.duration).toInt()
		// A year of zero or below gives an empty string instead of "0".
		asset.title = item.year.takeIf { it > 0 }?.toString().orEmpty()
		asset.actors.addAll(item.genres)
		asset.tags.addAll(item.ratings.toRatings())
		asset.year = item.pgRating
		// This reads the year assigned just above, so the two lines must stay in this order; with
		// an ageLimit of 16, a pgRating of 18 sets free to true and 12 sets it to false.
		asset.free = asset.year >= ageLimit
	}

	/**
	 * Each name and description uses a primary value and falls back to a secondary one when the
	 * primary is null or empty; the final result is never null.
	 */
	fun fillIdentifiers(asset: VodAssetDbo, item: VodAssetDetailInfo, serviceTag: CmsVodServiceTag) {
		asset.type = if (item.seasons.isNotEmpty()) AssetType.Series else AssetType.Movie
		asset.assetId = SeasonRequest(serviceTag, item.id).toString()
		// posterUrl uses cmsId when it is present and non-empty, and the plain id otherwise.
		asset.posterUrl = SeasonRequest(serviceTag, item.cmsId?.takeIf { it.isNotEmpty() } ?: item.id).toString()
		asset.displayName = (item.nameInfo.originalName?.takeIf { it.isNotEmpty() } ?: item.nameInfo.shortName).orEmpty()
		asset.genre = (item.nameInfo.longName?.takeIf { it.isNotEmpty() } ?: asset.name).orEmpty()
		asset.cast = VodHelper.stripHtml(item.descriptionInfo.normalDescription?.takeIf { it.isNotEmpty() } ?: item.descriptionInfo.shortDescription.orEmpty())
		// This falls back to cast, so cast must be assigned first.
		asset.tagline = VodHelper.stripHtml((item.descriptionInfo.longDescription?.takeIf { it.isNotEmpty() } ?: asset.cast).orEmpty())
	}

	/**
	 * Builds one fully detailed asset at level 2 without saving it, then adds watch progress, a
	 * re-targeted extra and season data.
	 */
	suspend fun buildAssetDetails(item: VodAssetDetailInfo, serviceTag: CmsVodServiceTag, extra: VodExternalExtra? = null): AssetDetailsData {
		val asset = VodAssetDbo()
		// The value from maxImageSize() becomes the age limit that fillBasicInfo compares against.
		val ageLimit = cmsService.maxImageSize()
		fillBasicInfo(asset, item, ageLimit, serviceTag)
		fillIdentifiers(asset, item, serviceTag)
		asset.available = true
		asset.level = 2
		asset.syncTime = VodUtils.nextExpirationTime()
		asset.genres.addAll(item.cast)
		// Poster fields are set here with fallbacks, after the identifier steps.
		fillPosters(asset, item.thumbnails, serviceTag)
		asset.images = TorrovoVodAssetExtra(
			item.torrovoId,
			item.trailers.filter { it.isPlayable }.map { TorrovoVodAssetExtra.TrailerExtra(it.id, it.links.play.toRequest(), it.title, thumbnail = VodUtils.toSmallImageUrl(it.background, serviceTag), thumbnailFallback = it.background) },
			item.links.play.toRequest(),
			item.links.addToFavorites.toRequest(),
			item.links.removeFromFavorites.toRequest()
		).toPayload()

		// No history is created when position is negative.
		val history = item.position.takeIf { it >= 0L }?.let { position ->
			val lastWatched = item.accessTimestamp.takeIf { it >= 0L }?.let(TimeUnit.SECONDS::toMillis) ?: TimeSync.instance.currentTime
			WatchProgress().apply {
				assetId = asset.id
				contentId = asset.id
				this.serviceTag = serviceTag
				this.position = position
				progress = WatchProgress.calculateProgress(position, item.duration)
				this.lastWatched = lastWatched
				status = CachePriority.Cms
			}
		}

		// The result is null when there is no extra or when the extra already carries this asset's
		// id; otherwise the fetch data is copied under this asset's id.
		val outgoingExtra = extra
			?.takeIf { it.assetId != asset.id }
			?.let { VodExternalExtra(asset.id, it.assetFetchPath, it.assetFetchMethod, it.assetsFetchParams) }

		return AssetDetailsData(
			asset = asset,
			history = history,
			extra = outgoingExtra,
			isFavorite = item.isFavorite,
			seasons = loadFavoriteFlags(item, asset, serviceTag)
		)
	}

	/**
	 * Builds and saves a batch of assets; assets and extras are parallel lists, so index i of each
	 * belongs to the same item.
	 */
	suspend fun buildAssetList(items: List<VodAssetListInfo>, serviceTag: CmsVodServiceTag?, enrichmentLevel: Int = 1): AssetListData {
		val assets = mutableListOf<VodAssetDbo>()
		val extras = mutableListOf<VodExternalExtra?>()
		val ageLimit = cmsService.maxImageSize()
		// The age limit and expiration are computed once, so every asset in the batch shares the
		// same syncTime.
		val syncTime = VodUtils.nextExpirationTime()

		for (item in items) {
			// A null serviceTag is resolved separately for each item from its source host.
			val pair = buildAsset(item, ageLimit, syncTime, serviceTag ?: with(VodUtils) { CmsVodServiceTag.tagForHost(item.source) }, enrichmentLevel)
			assets.add(pair.first)
			extras.add(pair.second)
		}

		val data = AssetListData(assets, extras)
		// The collection is saved before it is returned, even when items is empty.
		assetStore.saveCollection(data)
		return data
	}

	/**
	 * Builds a lighter, unavailable movie entry from list data and always returns a non-null
	 * extra.
	 */
	fun buildAsset(
		item: VodAssetListInfo,
		ageLimit: Int,
		expirationTime: Long,
		serviceTag: CmsVodServiceTag,
		enrichmentLevel: Int
	): Pair<VodAssetDbo, VodExternalExtra?> {
		val asset = VodAssetDbo()
		fillBasicInfo(asset, item, ageLimit, serviceTag)
		asset.available = false
		asset.level = enrichmentLevel
		asset.type = AssetType.Movie
		asset.assetId = SeasonRequest(serviceTag, item.id).toString()
		asset.posterUrl = asset.id
		asset.syncTime = expirationTime
		asset.displayName = item.name
		asset.cast = VodHelper.stripHtml(item.plot)
		asset.tagline = asset.cast
		// Unlike fillPosters, these image values have no fallback, and both backdrop and trailer
		// come from thumbnailBig.
		val poster = item.thumbnails.thumbnail
		val backdrop = item.thumbnails.thumbnailBig
		val trailer = item.thumbnails.thumbnailBig
		asset.overview = VodUtils.toPosterUrl(poster, serviceTag)
		asset.studio = poster
		asset.writer = VodUtils.toBackdropUrl(backdrop, serviceTag)
		asset.language = backdrop
		asset.trailerUrl = VodUtils.toSmallImageUrl(trailer, serviceTag)
		asset.subtitle = trailer
		// These copy fields assigned above, so they must come after the poster assignments.
		asset.shareUrl = asset.overview
		asset.coverUrl = asset.studio

		// This service's assets get their fetch request from the info loader instead of the item links
		// The details link is split into a path and its query parameters for the fetch request.
		val details = item.links.getCommandInfo().toRequest()
		val extra = VodExternalExtra(asset.id, details.path, details.method, details.params)

		return asset to extra
	}

	/**
	 * Each image uses its own value when it is non-empty, then thumbnailFallback, then an empty
	 * string; each converted URL field is paired with a field that keeps the raw value.
	 */
	fun fillPosters(asset: VodAssetDbo, posters: VodAssetPostersInfo, serviceTag: CmsVodServiceTag) {
		val poster = (posters.thumbnail?.takeIf { it.isNotEmpty() } ?: posters.thumbnailFallback).orEmpty()
		val banner = (posters.thumbnailBig?.takeIf { it.isNotEmpty() } ?: posters.thumbnailFallback).orEmpty()
		val background = (posters.thumbnailBig?.takeIf { it.isNotEmpty() } ?: posters.thumbnailFallback).orEmpty()

		asset.overview = VodUtils.toPosterUrl(poster, serviceTag)
		asset.studio = poster
		asset.writer = VodUtils.toBackdropUrl(banner, serviceTag)
		asset.language = banner
		asset.trailerUrl = VodUtils.toSmallImageUrl(background, serviceTag)
		asset.subtitle = background
	}

	data class AssetDetailsData(
		val asset: VodAssetDbo,
		val history: WatchProgress?,
		val extra: VodExternalExtra?,
		val isFavorite: Boolean,
		val seasons: List<SeasonListParser.SeasonData>
	)

	/**
	 * assets and extras are index-aligned, as filled by buildAssetList.
	 */
	data class AssetListData(
		val assets: List<VodAssetDbo>,
		val extras: List<VodExternalExtra?>
	)

    /**
     * Season data comes entirely from favoriteStore.parseSeasons for the given asset and tag.
     */
    private fun loadFavoriteFlags(info: VodAssetDetailInfo, asset: VodAssetDbo, serviceTag: CmsVodServiceTag): List<SeasonListParser.SeasonData> =
        favoriteStore.parseSeasons(info, asset, serviceTag)
}

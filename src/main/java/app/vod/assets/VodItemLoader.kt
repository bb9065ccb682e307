/*
 * Turns watch-history items into cached movie or episode asset rows, and builds a details-fetch
 * request for each item. loadEpisodes runs toVodItem on every item in order and collects both
 * results. It then passes all the requests to the injected fallback API in a single put. Both
 * services are injected lazily and are first resolved when loadEpisodes uses them.
 */
package app.vod.assets

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import history.vod.HistoryVodAssetInfo
import app.inject.Injectable
import app.vod6.VodExtraApi
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import app.vod12.VodAssetInfoLoader
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

class VodItemLoader : Injectable() {
    private val vodServiceLazy = inject<KtvUtils>()
    private val sessionServiceLazy = inject<VodExtraApi.FallbackApi>()

    private val vodService by vodServiceLazy
    private val sessionService by sessionServiceLazy

    /**
     * The returned rows keep the order of items, and put is called even when items is empty.
     */
    suspend fun loadEpisodes(items: List<HistoryVodAssetInfo>, serviceTag: CmsVodServiceTag) : ArrayList<VodAssetDbo> {
        val torrovoAssetList = arrayListOf<VodAssetDbo>()
        val torrovoExtraList = arrayListOf<VodExternalExtra>()
        // This value is passed to toVodItem as its ageLimit parameter.
        val imageSizeMax = vodService.maxImageSize()
        val expiry = VodUtils.pageExpiry()
        items.forEach { epgItem ->
            val assetRef = toVodItem(
                epgItem, imageSizeMax, expiry, serviceTag
            )
            torrovoAssetList += assetRef.first
            torrovoExtraList += assetRef.second
        }
        // Sent once, after the loop, as a single batch.
        sessionService.put(torrovoExtraList.map { it.buildRequest() })
        return torrovoAssetList
    }

    fun toVodItem(
        item: HistoryVodAssetInfo,
        ageLimit: Int, expirationTime: Long, serviceTag: CmsVodServiceTag
    ): Pair<VodAssetDbo, VodExternalExtra> {
        // Rows made here are marked not available at level 0, unlike the episode rows that
        // SeasonEpisodeMapper builds.
        val asset = VodAssetDbo().apply {
            status = CachePriority.Cms
            this.serviceTag = serviceTag
            available = false
            level = 0
            syncTime = expirationTime
        }
        val parentId = item.parentId
        val id = item.assetDetails.id

        // An item with its own parent is an episode of that parent.
        val (vodAssetRef, isEpisode) = if (parentId.isEmpty() || parentId == id) {
            // A missing parent, or one equal to the item's own id, makes the item a movie keyed by
            // its own id.
            SeasonRequest(serviceTag, id) to false
        } else {
            // The season part is left empty, which gives the same key shape that
            // SeasonEpisodeMapper uses for an episode's parentId.
            SeasonRequest(
                serviceTag, id, "", parentId
            ) to true
        }
        asset.assetId = vodAssetRef.toString()
        asset.type = if (isEpisode) AssetType.Episode else AssetType.Movie
        asset.posterUrl = asset.id
        if (isEpisode) {
            // For an episode, seasonId holds the parent's own key, built from the tag and
            // parentId.
            asset.seasonId = SeasonRequest(serviceTag, parentId).toString()
        }
        val detail = item.assetDetails
        // An episode is named by its own name and a movie by parentName.
        asset.name = detail.run { if (isEpisode) name else parentName }
        asset.genre = asset.name
        asset.sortTitle = asset.name
        asset.seriesId = item.assetDetails.parentName
        asset.cast = KtvUtils.helpers.stripHtml(detail.plot)
        asset.tagline = asset.cast
        val thumbnailLarge = detail.thumbnailBig
        asset.writer = VodUtils.toBackdropUrl(thumbnailLarge, serviceTag)
        asset.language = thumbnailLarge
        val thumbnailSmall = item.assetDetails.thumbnailBig
        asset.trailerUrl = VodUtils.toSmallImageUrl(thumbnailSmall, serviceTag)
        asset.subtitle = thumbnailSmall
        // Seconds are cut down to whole minutes.
        asset.number = TimeUnit.SECONDS.toMinutes(item.assetDetails.duration).toInt()
        asset.title = item.assetDetails.years
        asset.actors.addAll(item.assetDetails.genres)
        asset.tags.addAll(item.assetDetails.ratings.toRatings())
        asset.year = item.assetDetails.pgRating
        // Compares with >=: a year of 12 against an ageLimit of 12 gives true.
        asset.free = asset.year >= ageLimit

        // The details link's path is split into the fetch path and its query parameters.
        val epgExtraRequest = run {
            val linkData = item.links.detailsLink.toRequest()
            val mediaLink = linkData.path
            val linkInfo = linkData.params
            // A movie's request is keyed by its own asset id. An episode's request is keyed by the
            // series key, which is rebuilt from the tag and seriesId parsed out of the asset id.
            val episodeIndex = if (asset.type != AssetType.Episode) {
                asset.id
            } else {
                val ref = SeasonRequest.parse(asset.id)
                SeasonRequest(ref.serviceTag, ref.seriesId).toString()
            }
            // Pairs that key with the link's path, HTTP method and query parameters.
            VodExternalExtra(episodeIndex, mediaLink, linkData.method, linkInfo)
        }
        return asset to epgExtraRequest
    }
}

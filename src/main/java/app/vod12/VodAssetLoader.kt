/*
 * Turns base VOD item records into VodAssetDbo objects, either for a list page or for one detail
 * view with its seasons and related items. Each public call reads a limit from the injected
 * KtvUtils and a page expiry from VodUtils once. It passes both into fillAsset for every asset it
 * builds, so all assets from one call share the same limit and sync time. The list path passes its
 * result to VodAssetSaver.saveTags before returning. The details path asks SeriesEpisodeMapper for
 * seasons and wraps the filled related items in one Relation.
 */
package app.vod12

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import app.obretro.data.ObretroVodAssetBaseInfo as VodAssetBaseInfo
import app.obretro.data.VodAssetInfo
import app.clock.TimeSync
import app.vod11.VodExternalExtra as VodAssetExtra
import com.selnolix.model.vod.SeasonBuilder as RelationDbo
import app.vod12.VodSubTagUri as VodTagUri
import app.dbo.Relation
import app.dbo.RatingSource
import app.expiry.ExpiringCache
import app.ext.getResString
import app.inject.Injectable
import app.vod11.SeasonRequest
import app.vod11.VodUtils
import com.selnolix.model.common.RatingDbo
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

class VodAssetLoader : Injectable() {
    private val cmsService: KtvUtils by lazy { resolve<KtvUtils>() }
    private val listService: VodAssetSaver by lazy { resolve<VodAssetSaver>() }
    private val relationService: SeriesEpisodeMapper by lazy { resolve<SeriesEpisodeMapper>() }

    /**
     * Builds one asset and one extra per input item, in input order, so assets[i] pairs with
     * extras[i]. An empty input gives two empty lists and still calls saveTags.
     */
    suspend fun loadAssetList(items: List<VodAssetBaseInfo>, categories: Map<String, CategoryBuilder?>): AssetListData {
        val ageLimit = cmsService.maxImageSize()
        val expirationTime = VodUtils.pageExpiry()
        val assetsList = ArrayList<VodAssetDbo>()
        val extra = ArrayList<VodAssetExtra>()
        for (listItem in items) {
            val asset = VodAssetDbo()
            fillAsset(listItem, categories, ageLimit, expirationTime, asset)
            assetsList.add(asset)
            extra.add(VodAssetInfoLoader.createRequest(asset))
        }
        val res = AssetListData(assetsList, extra)
        // Saving runs before the return, so an exception thrown here reaches the caller and no
        // result is returned.
        listService.saveTags(res)
        return res
    }

    suspend fun loadAssetDetails(
        info: VodAssetInfo,
        categories: Map<String, CategoryBuilder?>
    ): AssetDetailsData {
        val asset = VodAssetDbo()
        val ageLimit = cmsService.maxImageSize()
        val expirationTime = VodUtils.pageExpiry()
        fillAsset(info, categories, ageLimit, expirationTime, asset)
        // fillAsset sets available to false and level to 1, so these overrides must stay after the
        // fillAsset call.
        asset.available = true
        asset.level = 2

        // Names that are null or empty are dropped, for example a person with name "" adds
        // nothing.
        asset.genres.addAll(info.people.mapNotNull { p -> p.name }.filter { s -> s.isNotEmpty() })
        asset.images = ObretroVodAssetExtra(info.trailerId).toSerialized()
        val seasons = getRelations(info)
        val relations = buildAssetListResult(asset, info, ageLimit, expirationTime, categories)
        return AssetDetailsData(asset, seasons, relations)
    }

    private suspend fun getRelations(info: VodAssetInfo): List<RelationDbo> {
        return relationService.mapSeriesEpisodes(info)
    }

    private suspend fun buildAssetListResult(
        asset: VodAssetDbo,
        info: VodAssetInfo,
        ageLimit: Int,
        expirationTime: Long,
        categories: Map<String, CategoryBuilder?>
    ): RelationsData {
        // Related items get the same limit, expiry and categories as the main asset, but they keep
        // the level 1 and unavailable values from fillAsset.
        val result = ArrayList<VodAssetDbo>(10)
        for (p in info.relatedItems) {
            val a = VodAssetDbo()
            fillAsset(p, categories, ageLimit, expirationTime, a)
            result.add(a)
        }
        // The Relation expiry is the current synced time plus ExpiringCache.asset(), not the page
        // expiry stored in each asset's syncTime. The ArrayList copy keeps later changes to the
        // returned mutable list out of the Relation.
        val relations = listOf(
            Relation(
                CachePriority.Cms,
                2,
                asset,
                TimeSync.instance.currentTime + ExpiringCache.asset(),
                "vod",
                ArrayList(result)
            )
        )
        return RelationsData(result, relations)
    }

    private fun fillAsset(
        item: VodAssetBaseInfo,
        categories: Map<String, CategoryBuilder?>,
        ageLimit: Int,
        expirationTime: Long,
        asset: VodAssetDbo
    ) {
        asset.status = CachePriority.Cms
        asset.serviceTag = CmsVodServiceTag.nativemgg
        asset.available = false
        asset.level = 1
        asset.assetId = SeasonRequest(CmsVodServiceTag.nativemgg, item.id.toString()).toString()
        asset.posterUrl = asset.id
        asset.syncTime = expirationTime
        asset.displayName = item.name
        asset.genre = asset.name
        asset.cast = KtvUtils.helpers.stripHtml(item.plot)
        asset.tagline = asset.cast
        // Converts seconds to whole minutes and truncates, so 150 seconds becomes 2.
        asset.number = TimeUnit.SECONDS.toMinutes(item.durationS.toLong()).toInt()
        asset.title = item.year
        asset.type = if (item.isSeries) AssetType.Series else AssetType.Movie
        val image = item.image

        val tn = image.thumbnail
        asset.overview = VodUtils.toPosterUrl(tn, CmsVodServiceTag.nativemgg)
        asset.studio = tn

        val tnb = image.thumbnailBig
        asset.writer = VodUtils.toBackdropUrl(tnb, CmsVodServiceTag.nativemgg)
        asset.language = tnb

        // Image fallback order is landscape, then the landscape fallback, then the big thumbnail,
        // then "". For example, if landscape is "" and the fallback is null, the big thumbnail is
        // used.
        var sb = image.thumbnailLandscape
        if (sb.isNullOrEmpty()) sb = image.thumbnailLandscapeFallback
        if (sb.isNullOrEmpty()) sb = image.thumbnailBig ?: ""
        asset.trailerUrl = VodUtils.toSmallImageUrl(sb, CmsVodServiceTag.nativemgg)
        asset.subtitle = sb
        for (i in buildGenreKeys(item.categoryIds, item.genreIds)) {
            // The lookup skips a key that is absent from the map and also a key that maps to null.
            // A name is added again if several keys resolve to categories.
            val cat = categories[i] ?: continue
            asset.actors.add(cat.name)
        }
        val ur0 = RatingSource.IMDB
        val rating0 = RatingDbo()
        rating0.name = getResString(ur0.textResId)
        rating0.type = ur0
        // A value that does not parse, or is zero or negative, adds no tag: "7.5" is added, while
        // "" becomes 0 and is skipped.
        rating0.rating = item.imdbRating.toFloatOrNull() ?: 0f
        if (rating0.rating > 0f) asset.tags.add(rating0)

        val ur1 = RatingSource.Kinopoisk
        val rating1 = RatingDbo()
        rating1.name = getResString(ur1.textResId)
        rating1.type = ur1
        rating1.rating = item.kinopoiskRating.toFloatOrNull() ?: 0f
        if (rating1.rating > 0f) asset.tags.add(rating1)

        // A non-numeric pgRating becomes 0. With a limit of 16, "18" sets free to true and "12"
        // sets it to false.
        asset.year = item.pgRating.toIntOrNull() ?: 0
        asset.free = asset.year >= ageLimit
    }

    // One category lookup key for every category/genre pair
    private fun buildGenreKeys(categoryIds: List<Number>, genreIds: List<Number>): List<String> {
        // Keys come out grouped by category. Two categories and three genres give six keys, and an
        // empty list gives none. Ids pass through toLong, so a fractional id is truncated.
        return categoryIds.flatMap { c -> genreIds.map { g ->
            VodTagUri(c.toLong().toString(), g.toLong().toString(), "genre").toString()
        } }
    }

    data class RelationsData(
        val assets: MutableList<VodAssetDbo>,
        val relations: List<Relation>
    ) {
        /**
         * Both accessors return the stored lists themselves, not copies.
         */
        fun relatedAssets(): List<VodAssetDbo> = assets
        fun relationPointers(): List<Relation> = relations
    }

    data class AssetListData(
        val assets: MutableList<VodAssetDbo>,
        val extras: List<VodAssetExtra>
    )

    data class AssetDetailsData(
        val asset: VodAssetDbo,
        val seasons: List<RelationDbo>,
        val relationsData: RelationsData
    )
}

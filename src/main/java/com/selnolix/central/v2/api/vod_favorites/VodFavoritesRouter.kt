/*
 * Routes VOD favourites calls (add, fetch and remove) to one handler chosen by the
 * CmsVodServiceTag, with a catch-all handler for any tag that has no branch of its own. Writes are
 * gated on cache priority. Add keeps only the items whose priority is higher than
 * CachePriority.Cms, and remove goes ahead only when its source is higher than CachePriority.Cms.
 * For nullTag, writes do nothing and fetch yields null. Handlers are created lazily, so only those
 * for tags that are actually routed are ever resolved.
 */
package com.selnolix.central.v2.api.vod_favorites

import app.base2.CachePriority
import app.vod3.VodTagItem
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * The three methods repeat the same tag-to-handler mapping. A tag added to one when must also be
 * added to the other two, or its reads and writes can land on different handlers, for example one
 * of them falling through to the else branch.
 */
class VodFavoritesRouter : VodFavoritesApi.DefaultVodFavoritesApi() {

    /**
     * The handler is looked up through get only on first access. Because every handler field is
     * lazy, a tag that is never routed never triggers its handler's lookup.
     */
    private val torrovoService: VodFavoritesTorrovoApi by lazy {
        get(VodFavoritesTorrovoApi::class)
    }
    private val torrovoObretroService: VodFavoritesApiTorrovoObretro by lazy {
        get(VodFavoritesApiTorrovoObretro::class)
    }
    private val obretroTorrovoService: VodFavoritesObretroTorrovoApi by lazy {
        get(VodFavoritesObretroTorrovoApi::class)
    }
    private val filmUaService: VodFavoritesFilmUaApi by lazy {
        get(VodFavoritesFilmUaApi::class)
    }
    private val moreTvService: VodFavoritesMoreTvApi by lazy {
        get(VodFavoritesMoreTvApi::class)
    }
    private val okkoTvService: VodFavoritesOkkoTvApi by lazy {
        get(VodFavoritesOkkoTvApi::class)
    }
    private val panArmService: VodFavoritesPanArmApi by lazy {
        get(VodFavoritesPanArmApi::class)
    }
    private val kinopoiskService: VodFavoritesKinopoiskApi by lazy {
        get(VodFavoritesKinopoiskApi::class)
    }
    private val tntService: VodFavoritesTntApi by lazy {
        get(VodFavoritesTntApi::class)
    }
    private val lavaTvService: VodFavoritesLavaTvApi by lazy {
        get(VodFavoritesLavaTvApi::class)
    }
    private val garneVexService: VodFavoritesGarneVexApi by lazy {
        get(VodFavoritesGarneVexApi::class)
    }
    private val iviService: VodFavoritesIviApi by lazy {
        get(VodFavoritesIviApi::class)
    }
    /**
     * Fallback handler for every tag without an explicit branch in the when blocks below.
     */
    private val cmsService: VodFavoritesApi_Torrovo_CmsService by lazy {
        get(VodFavoritesApi_Torrovo_CmsService::class)
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        // Holds the accepted items in a new list, so the caller's list is left as it is. For a
        // list [a, b] where only a.priority.higherThan(CachePriority.Cms) is true, src becomes
        // [a], and only a is passed on.
        val src = mutableListOf<VodTagItem>()
        list.forEach { if (it.priority.higherThan(CachePriority.Cms)) src.add(it) }
        // Returning before the when means no handler is resolved or called when the list was empty
        // or every item was filtered out.
        if (src.isEmpty()) return
        when (serviceTag) {
            // nullTag drops the write silently, after filtering has already run.
            CmsVodServiceTag.nullTag -> Unit
            CmsVodServiceTag.kartinatv -> {
                torrovoService.addFavorites(serviceTag, src)
            }
            CmsVodServiceTag.nativemgg -> torrovoObretroService.addFavorites(serviceTag, src)
            CmsVodServiceTag.megogoktv -> obretroTorrovoService.addFavorites(serviceTag, src)
            CmsVodServiceTag.filmua -> filmUaService.addFavorites(serviceTag, src)
            CmsVodServiceTag.moretv -> moreTvService.addFavorites(serviceTag, src)
            CmsVodServiceTag.okkotv -> okkoTvService.addFavorites(serviceTag, src)
            CmsVodServiceTag.panarm -> panArmService.addFavorites(serviceTag, src)
            CmsVodServiceTag.kinopoisk -> kinopoiskService.addFavorites(serviceTag, src)
            CmsVodServiceTag.tnt -> tntService.addFavorites(serviceTag, src)
            CmsVodServiceTag.lavaonlinetv -> lavaTvService.addFavorites(serviceTag, src)
            CmsVodServiceTag.garnevex -> garneVexService.addFavorites(serviceTag, src)
            CmsVodServiceTag.ivi -> iviService.addFavorites(serviceTag, src)
            else -> cmsService.addFavorites(serviceTag, src)
        }
    }

    /**
     * The return type is inferred from the branches, and nullTag yields null. Callers must
     * therefore handle a null result for nullTag, whatever the handlers themselves return.
     */
    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag) = when (serviceTag) {
        CmsVodServiceTag.nullTag -> null
        CmsVodServiceTag.kartinatv -> torrovoService.fetchFavorites(serviceTag)
        CmsVodServiceTag.nativemgg -> torrovoObretroService.fetchFavorites(serviceTag)
        CmsVodServiceTag.megogoktv -> obretroTorrovoService.fetchFavorites(serviceTag)
        CmsVodServiceTag.filmua -> filmUaService.fetchFavorites(serviceTag)
        CmsVodServiceTag.moretv -> moreTvService.fetchFavorites(serviceTag)
        CmsVodServiceTag.okkotv -> okkoTvService.fetchFavorites(serviceTag)
        CmsVodServiceTag.panarm -> panArmService.fetchFavorites(serviceTag)
        CmsVodServiceTag.kinopoisk -> kinopoiskService.fetchFavorites(serviceTag)
        CmsVodServiceTag.tnt -> tntService.fetchFavorites(serviceTag)
        CmsVodServiceTag.lavaonlinetv -> lavaTvService.fetchFavorites(serviceTag)
        CmsVodServiceTag.garnevex -> garneVexService.fetchFavorites(serviceTag)
        CmsVodServiceTag.ivi -> iviService.fetchFavorites(serviceTag)
        else -> cmsService.fetchFavorites(serviceTag)
    }

    override suspend fun removeFavorite(
            serviceTag: CmsVodServiceTag,
            assetId: String,
            source: CachePriority
    ) {
        // Unlike addFavorites, the gate here is the single source argument rather than per-item
        // priorities. When source is not higher than Cms, the removal is dropped for every tag,
        // including the else fallback.
        if (!source.higherThan(CachePriority.Cms)) return
        when (serviceTag) {
            // nullTag ignores the removal even when source passed the priority check.
            CmsVodServiceTag.nullTag -> Unit
            CmsVodServiceTag.kartinatv -> torrovoService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.nativemgg -> torrovoObretroService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.megogoktv -> obretroTorrovoService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.filmua -> filmUaService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.moretv -> moreTvService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.okkotv -> okkoTvService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.panarm -> panArmService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.kinopoisk -> kinopoiskService.removeFavorite(
                    serviceTag,
                    assetId,
                    source
            )
            CmsVodServiceTag.tnt -> tntService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.lavaonlinetv -> lavaTvService.removeFavorite(
                    serviceTag,
                    assetId,
                    source
            )
            CmsVodServiceTag.garnevex -> garneVexService.removeFavorite(serviceTag, assetId, source)
            CmsVodServiceTag.ivi -> iviService.removeFavorite(serviceTag, assetId, source)
            else -> cmsService.removeFavorite(serviceTag, assetId, source)
        }
    }
}

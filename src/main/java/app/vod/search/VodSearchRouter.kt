/*
 * Routes each VOD search to the API for the request's service tag, passing query, options and tag
 * on unchanged. Both methods use the same tag-to-API table: the null tag yields an empty list
 * without any call, and any tag not listed falls to the genre search API. Each target is resolved
 * lazily, so only services actually searched are looked up.
 */
package app.vod.search

import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodSearchRouter : VodSearchService.VodSearchFallback() {

    /**
     * Resolved on first access and cached; a target that is never routed to is never looked up.
     */
    private val torrovoSearchApi by lazy { get<TorrovoSearchApi>() }
    private val obretroSearchApi by lazy { get<TorrovoObretroVodSearchApi>() }
    private val obretroTorrovoSearchApi by lazy { get<TorrovoObretroTorrovoVodSearchApi>() }
    private val filmUaSearchApi by lazy { get<TorrovoFilmUaSearchApi>() }
    private val moreTvSearchApi by lazy { get<TorrovoMoreTvVodSearchApi>() }
    private val okkoTvSearchApi by lazy { get<TorrovoOkkoTvVodSearchApi>() }
    private val panArmSearchApi by lazy { get<TorrovoPanArmVodSearchApi>() }
    private val kinopoiskSearchApi by lazy { get<KinopoiskSearchApi>() }
    private val tntSearchApi by lazy { get<TorrovoVodSearchTntApi>() }
    private val lavaTvSearchApi by lazy { get<LavaTvSearchApi>() }
    private val garneVexSearchApi by lazy { get<TorrovoVodSearchGarneVexApi>() }
    private val iviSearchApi by lazy { get<TorrovoIviSearchApi>() }
    /**
     * Target for every tag without its own branch, including tags added later.
     */
    private val ktvSearchApi by lazy { get<KtvVodSearchApi>() }

    /**
     * Branches are checked top-down by equality and the first match returns; a new service needs a
     * branch here and in searchVodList, or it silently reaches the fallback.
     */
    override suspend fun searchVods(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag,
    ): List<VodAssetDbo> = when {
        // Short-circuits before any API is resolved, so no API is looked up or called for this
        // tag.
        tag == CmsVodServiceTag.nullTag -> emptyList()
        tag == CmsVodServiceTag.kartinatv -> torrovoSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.nativemgg -> obretroSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.megogoktv -> obretroTorrovoSearchApi.searchVods(query, options, tag)
        // TorrovoFilmUaSearchApi only changes the log tag, so filmua searches behave like the
        // fallback branch.
        tag == CmsVodServiceTag.filmua -> filmUaSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.moretv -> moreTvSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.okkotv -> okkoTvSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.panarm -> panArmSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.kinopoisk -> kinopoiskSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.tnt -> tntSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.lavaonlinetv -> lavaTvSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.garnevex -> garneVexSearchApi.searchVods(query, options, tag)
        tag == CmsVodServiceTag.ivi -> iviSearchApi.searchVods(query, options, tag)
        else -> ktvSearchApi.searchVods(query, options, tag)
    }

    /**
     * Mirrors searchVods branch for branch; e.g. tag kinopoisk with query "drama" goes to
     * kinopoiskSearchApi.searchVodList("drama", options, kinopoisk).
     */
    override suspend fun searchVodList(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag,
    ): List<VodAssetDbo> = when {
        tag == CmsVodServiceTag.nullTag -> emptyList()
        tag == CmsVodServiceTag.kartinatv -> torrovoSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.nativemgg -> obretroSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.megogoktv -> obretroTorrovoSearchApi.searchVodList(query, options, tag)
        // Runs the inherited genre search with filmua as the tag, so the service value sent is the
        // one derived from filmua.
        tag == CmsVodServiceTag.filmua -> filmUaSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.moretv -> moreTvSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.okkotv -> okkoTvSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.panarm -> panArmSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.kinopoisk -> kinopoiskSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.tnt -> tntSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.lavaonlinetv -> lavaTvSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.garnevex -> garneVexSearchApi.searchVodList(query, options, tag)
        tag == CmsVodServiceTag.ivi -> iviSearchApi.searchVodList(query, options, tag)
        else -> ktvSearchApi.searchVodList(query, options, tag)
    }
}

/*
 * Sends each VOD category request to one of several category APIs, chosen by the request's
 * CmsVodServiceTag. fetchByTag, fetchById and fetchCategory each switch on the same tags with the
 * same tag-to-field mapping, and any tag not named goes to catalogService, so changing a route
 * means editing all three. When the chosen API finds nothing for an id, fetchById tries once more
 * through recommendationService. The service fields are lazy, so only the APIs for tags that are
 * actually requested get obtained.
 */
package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.tracing.logSuspend

/**
 * Only delegates to other APIs and holds no state beyond the lazily obtained services.
 */
internal class VodCategoriesApiImpl : VodApi.CategoryVodApi() {
    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("VodCategoriesApi_Torrovo_Combined")
    }

    /**
     * Each service is fetched with get on first use and reused afterwards, so building this object
     * resolves none of the fourteen dependencies.
     */
    private val historyService by lazy { get<TorrovoDefaultVodCategoriesApi>() }
    private val favoritesService by lazy { get<VodCategoriesApiTorrovoObretro>() }
    private val searchService by lazy { get<TorrovoObretroVodCategoriesApi>() }
    private val channelService by lazy { get<VodCategoriesApiTorrovo>() }
    private val seriesService by lazy { get<TorrovoMoreTvVodCategoriesApi>() }
    private val seasonService by lazy { get<TorrovoOkkoTvVodCategoriesApi>() }
    private val episodeService by lazy { get<TorrovoPanArmVodCategoriesApi>() }
    private val trailerService by lazy { get<TorrovoKinopoiskVodCategoriesApi>() }
    private val bundleService by lazy { get<TorrovoTntVodCategoriesApi>() }
    private val genreService by lazy { get<TorrovoLavaTvVodCategoriesApi>() }
    private val personService by lazy { get<VodCategoriesApi2>() }
    private val collectionService by lazy { get<VodCategoriesApi>() }
    private val catalogService by lazy { get<VodCategoriesCmsApi>() }
    /**
     * No tag routes here; only fetchById's fallback reads it, scanning its whole list for a
     * matching id.
     */
    private val recommendationService by lazy { get<VodApi.SyncVodApi>() }

    /**
     * Returns the category list for one tag. If the chosen service returns a null list, orEmpty
     * turns it into an empty list, so the result is never null.
     */
    override suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder> {
        return logger.logSuspend("get") {
            when (serviceTag) {
                // nullTag returns an empty list without calling any service.
                CmsVodServiceTag.nullTag -> emptyList()
                CmsVodServiceTag.nativemgg -> favoritesService.fetchByTag(serviceTag)
                CmsVodServiceTag.megogoktv -> searchService.fetchByTag(serviceTag)
                CmsVodServiceTag.filmua -> channelService.fetchByTag(serviceTag)
                CmsVodServiceTag.moretv -> seriesService.fetchByTag(serviceTag)
                CmsVodServiceTag.okkotv -> seasonService.fetchByTag(serviceTag)
                CmsVodServiceTag.panarm -> episodeService.fetchByTag(serviceTag)
                CmsVodServiceTag.kinopoisk -> trailerService.fetchByTag(serviceTag)
                CmsVodServiceTag.tnt -> bundleService.fetchByTag(serviceTag)
                CmsVodServiceTag.lavaonlinetv -> genreService.fetchByTag(serviceTag)
                CmsVodServiceTag.kartinatv -> historyService.fetchByTag(serviceTag)
                CmsVodServiceTag.garnevex -> personService.fetchByTag(serviceTag)
                CmsVodServiceTag.ivi -> collectionService.fetchByTag(serviceTag)
                else -> catalogService.fetchByTag(serviceTag)
            }.orEmpty()
        }
    }

    /**
     * Looks up one category in two steps: the tag's own service first, then
     * recommendationService's list. Example: with okkotv and id "42", seasonService is asked
     * first. If it returns null, the result is the first entry of
     * recommendationService.fetchByTag(okkotv) whose id equals "42", or null if nothing matches or
     * that list is null.
     */
    override suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag): CategoryBuilder? {
        return logger.logSuspend("getById", fallback = { null }) {
            val result = when (serviceTag) {
                // nullTag skips the first step, but since result is then null, the
                // recommendationService fallback still runs.
                CmsVodServiceTag.nullTag -> null
                CmsVodServiceTag.nativemgg -> favoritesService.fetchById(id, serviceTag)
                CmsVodServiceTag.megogoktv -> searchService.fetchById(id, serviceTag)
                CmsVodServiceTag.filmua -> channelService.fetchById(id, serviceTag)
                CmsVodServiceTag.moretv -> seriesService.fetchById(id, serviceTag)
                CmsVodServiceTag.okkotv -> seasonService.fetchById(id, serviceTag)
                CmsVodServiceTag.panarm -> episodeService.fetchById(id, serviceTag)
                CmsVodServiceTag.kinopoisk -> trailerService.fetchById(id, serviceTag)
                CmsVodServiceTag.tnt -> bundleService.fetchById(id, serviceTag)
                CmsVodServiceTag.lavaonlinetv -> genreService.fetchById(id, serviceTag)
                CmsVodServiceTag.kartinatv -> historyService.fetchById(id, serviceTag)
                CmsVodServiceTag.garnevex -> personService.fetchById(id, serviceTag)
                CmsVodServiceTag.ivi -> collectionService.fetchById(id, serviceTag)
                else -> catalogService.fetchById(id, serviceTag)
            }
            // Not found by the tag's own service: search the full category list instead
            result ?: recommendationService.fetchByTag(serviceTag)
                ?.firstOrNull { it.id == id }
        }
    }

    /**
     * Resolves an entry point to a list of string lists using the same routing. Unlike the two
     * fetch methods, it is not wrapped in logSuspend and has no second lookup.
     */
    override suspend fun fetchCategory(
        entryPoint: PlaybackEntryPoint.Vod.Category,
    ): List<List<String>> {
        val tag = entryPoint.serviceTag

        return when (tag) {
            // nullTag uses the inherited CategoryVodApi behaviour instead of any service.
            CmsVodServiceTag.nullTag -> super.fetchCategory(entryPoint)
            // The nativemgg and garnevex services expose differently named resolve methods from
            // the rest, so keep these two calls when editing the branches.
            CmsVodServiceTag.nativemgg -> favoritesService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.megogoktv -> searchService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.filmua -> channelService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.moretv -> seriesService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.okkotv -> seasonService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.panarm -> episodeService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.kinopoisk -> trailerService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.tnt -> bundleService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.lavaonlinetv -> genreService.resolveCategoryEntryPoint(entryPoint)
            CmsVodServiceTag.kartinatv -> historyService.resolveCategoryEntryPoint(entryPoint)
            // garnevex is the only branch that calls resolvePlaybackCategory instead of
            // resolveCategoryEntryPoint.
            CmsVodServiceTag.garnevex -> personService.resolvePlaybackCategory(entryPoint)
            CmsVodServiceTag.ivi -> collectionService.resolveCategoryEntryPoint(entryPoint)
            else -> catalogService.resolveCategoryEntryPoint(entryPoint)
        }
    }
}

/*
 * Loads video-on-demand categories and genre titles from a CMS API client. fetchByTag fetches the
 * root categories for a service tag and expands only the first root into its subcategories.
 * fetchGenres requests genre lists, flattens them into one id-to-title map, and stores that map so
 * later calls skip the request. It passes DefaultGenresProvider to benchmark.
 */
package app.vod.api

import api.request.ApiRequest
import api.request.IviApi
import api.response.ApiResponse
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import java.util.concurrent.atomic.AtomicReference

class VodCategoriesApi : VodCategoriesCmsApi() {
    private val tagLogger: TaggedLogger = LoggerFactory.newLogger("VodCategoriesApi_Torrovo_Ivi")
    override val logger: TaggedLogger
        get() = tagLogger
    /**
     * The client is built on the first call that reads cache, not when this class is constructed.
     */
    private val cacheLazy: Lazy<IviApi> = lazy { getCmsApi(IviApi::class) }
    private val cache: IviApi
        get() = cacheLazy.value

    // Genre titles by genre id, kept after the first successful fetch.
    private val cachedGenres = AtomicReference<Map<Long, String>?>(null)

    override suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder> {
        benchmark("get") {
            val roots = fetchRootCategories(serviceTag)
            val root = roots.firstOrNull()
            // Any roots after the first are ignored, and an empty root list gives an empty result.
            return root?.let { getSubCategories(it, serviceTag) } ?: emptyList()
        }
    }

    suspend fun fetchGenres(): Map<Long, String> = benchmark("fetchGenres", DefaultGenresProvider) {
        // Once a map is stored, it is returned without another request for the life of this
        // instance.
        cachedGenres.get()?.let { return@benchmark it }

        val lists = cache.sendRequest(
            ApiRequest.PRESETS.Categories,
            path = GenreList.getGenresPath(),
            serializer = ApiResponse.serializer(ListSerializer(GenreList.serializer()))
        )
        // associate keeps the last title for a repeated id, so genres whose ids are missing all
        // collapse into one entry under -1.
        lists.flatMap { it.getGenres() }.associate { it.getId() to it.getTitle() }
            .also { cachedGenres.set(it) }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Ivi.GenreList")
    private class GenreList(
        @SerialName("genres") private val genres: List<GenreInfo>? = emptyList()
    ) {
        companion object {
            private val genresPath = listOf("genres")
            internal fun getGenresPath(): List<String> = genresPath
        }

        /**
         * A null or absent "genres" field yields an empty list.
         */
        internal fun getGenres(): List<GenreInfo> = genres ?: emptyList()
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Ivi.GenreInfo")
    private class GenreInfo(
        @SerialName("id") private val genreId: Long? = -1,
        @SerialName("title") private val title: String? = ""
    ) {
        /**
         * A null id reads as -1, and a null title reads as an empty string.
         */
        internal fun getId(): Long = genreId ?: -1
        internal fun getTitle(): String = title ?: ""
    }
}

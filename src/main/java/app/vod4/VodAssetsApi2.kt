package app.vod4

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.catalog.VodListItem
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.api.VodApi
import app.vod.assets.TorrovoVodCategoryExtra
import app.vod.assets.VodAssetDetailsLoader
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.Serializable
import kotlin.coroutines.cancellation.CancellationException

open class VodAssetsApi2 : VodAssetsApi.PinnedByIdTagApi() {
    /**
     * Read at call time, so subclasses can swap the tag used for logging and benchmarks.
     */
    protected open val accessLogger: TaggedLogger
        get() = logger

    private val logger = LoggerFactory.forTag("VodAssetsApi_Ktv_CmsS")
    private val cacheService: TorrovoApi by lazy { resolve(TorrovoApi::class) }
    private val cmsApi: VodApi.SyncVodApi by lazy { resolve(VodApi.SyncVodApi::class) }
    private val assetRepository: VodAssetDetailsLoader by lazy { resolve(VodAssetDetailsLoader::class) }

    protected val cmsApiAccessor: VodApi.SyncVodApi
        get() = cmsApi

    protected val cacheServiceAccessor: TorrovoApi
        get() = cacheService

    protected val assetRepositoryAccessor: VodAssetDetailsLoader
        get() = assetRepository

    open suspend fun fetchByCategory(
        categoryId: String,
        options: VodOptions,
        serviceTag: CmsVodServiceTag,
    ): List<VodAssetDbo> {
        val log = accessLogger
        // Always non-null, so a failed fetch returns an empty list instead of throwing.
        val fallback: (() -> List<VodAssetDbo>)? = { emptyList() }
        val methodName = "getByCategoryId"
        // Measured as a child of the current benchmark element; failures fall back to an empty list
        val benchmark = BenchmarkElement.current()
        val parentElement = benchmark.currentElement
        val element = parentElement.child(log.fullTag, methodName)
        // Made current so measurements taken inside this call nest under it.
        benchmark.currentElement = element
        val startTime = element.start()
        try {
            // Checks for cancellation before any request is sent.
            yield()
            // The request carries no offset, so the first page holds every item and later pages
            // are empty.
            if (options.offset > 0) {
                return emptyList()
            }

            // A missing category, unparsable cache info or absent command each give an empty list.
            val category = cmsApiAccessor.fetchById(categoryId, serviceTag)
                ?: return emptyList()

            val extra = TorrovoVodCategoryExtra.parse(category.cacheInfo)
                ?: return emptyList()

            val command = extra.itemsFetchCommand2
                ?: return emptyList()

            val apiCommand = ApiCommand(
                type = command.method,
                path = command.path,
                params = command.params,
            )
            val loader = assetRepositoryAccessor
            val response: VodListResponse = cacheServiceAccessor.send(
                apiCommand,
                serializer = VodListResponse.serializer(),
            )

            return loader.buildAssetList(response.getItems(), serviceTag).getAssets()
        } catch (e: Exception) {
            // Cancellation is expected, so it is not logged.
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (fallback == null) {
                throw e
            }
            return fallback()
        } finally {
            element.finish(startTime)
            // Restored even on early return, so later measurements do not nest here.
            benchmark.currentElement = parentElement
        }
    }

    @Serializable
    private class VodListResponse(
        private val items: List<VodListItem>? = emptyList(),
    ) {
        /**
         * A response with null or missing items reads as an empty list.
         */
        fun getItems(): List<VodListItem> = items ?: emptyList()
    }
}

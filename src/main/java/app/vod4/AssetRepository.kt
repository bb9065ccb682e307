/*
 * Answers asset lookups by trying an in-memory store, then a database store, then the remote
 * service, and writes every remote answer back into both stores. The three stores are resolved
 * lazily and shared by all methods. Single-asset, multi-asset and category reads each follow that
 * order. touchAll and touchList fill the stores. touchById and clearCache empty them. Stream and
 * playback calls skip the stores and go straight to the service.
 */
package app.vod4

import app.base2.CachePriority
import app.dbo.EnrichmentRules
import app.logging.LoggerFactory
import app.tracing.traced
import app.vod11.TagRequest
import app.vod11.VodPutListByCategoryRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.vod.VodAssetDbo

/**
 * The assets as the handlers see them: memory first, then the database, then the service's API
 * through the router. What the API returns is written back to both stores.
 */
class AssetRepository : VodAssetsApi.ByIdsApi() {

    /**
     * Each store is resolved through get on first use. memoryApi is always read before catalogApi,
     * and remoteApi is asked only when neither store can answer.
     */
    private val memoryApi: VodAssetsApi.EmptyVodAssetsApi by lazy { get(VodAssetsApi.EmptyVodAssetsApi::class.java) }
    private val catalogApi: VodAssetsApi.StubVodAssetsApi by lazy { get(VodAssetsApi.StubVodAssetsApi::class.java) }
    private val remoteApi: VodAssetsApi.PinnedByIdApi by lazy { get(VodAssetsApi.PinnedByIdApi::class.java) }

    /**
     * Defers the database-side touch for one id. touchById invokes it only after the memory entry
     * is gone.
     */
    private inner class NameLookupContinuation(
        private val assetId: String,
    ) {
        suspend operator fun invoke() {
            catalogApi.touchById(assetId)
        }
    }

    /**
     * Passed as traced's third argument by getByIds and getByCategory, while getByIdWithOptions
     * passes null.
     */
    private object EmptyListSupplier : () -> List<Nothing> {
        override fun invoke(): List<Nothing> = emptyList()
    }

    private object NullVodSupplier : () -> VodAssetDbo? {
        override fun invoke(): VodAssetDbo? = null
    }

    /**
     * A stored asset serves unless update is set or it lacks the detail the caller asks for; then
     * the service is asked and its answer stored.
     */
    override suspend fun getByIdWithOptions(
        id: String,
        pinCode: String?,
        update: Boolean,
        checkPin: Boolean,
        enrichmentLevel: Int,
    ): VodAssetDbo? = traced(logger, "getById", null) {
        if (!update) {
            val cached = memoryApi.get(id) ?: catalogApi.getById(id)
            if (cached != null && !EnrichmentRules.shouldEnrich(cached, enrichmentLevel)) {
                // An asset found only in the database is copied into memory, so the next lookup
                // for the same id stops at memoryApi.
                if (cached.priority != CachePriority.Memory) memoryApi.put(listOf(cached))
                return@traced cached
            }
        }
        // Reached when update is set, nothing is stored, or the stored copy needs enrichment. A
        // null answer leaves both stores unchanged.
        remoteApi.getById2(id, pinCode, checkPin)?.also { touchAll(listOf(it)) }
    }

    override suspend fun getById(id: String): VodAssetDbo? = getByIdWithOptions(id)

    /** Each id is looked up in the stores first; only the missing ones go to the service. */
    override suspend fun getByIds(ids: Collection<String>): List<VodAssetDbo> = traced(logger, "getByIds", EmptyListSupplier) {
        // The result is rebuilt from ids, so it keeps the input order and drops unknown ids. For
        // ids [a, b, a] with b unknown, it returns [a, a].
        val found = LinkedHashMap<String, VodAssetDbo>()
        memoryApi.getByIds(ids).forEach { found[it.id] = it }
        catalogApi.getByIds(ids.filter { it !in found }).forEach { found[it.id] = it }
        // The service is called once per still-missing id, one after another, with no pin code and
        // checkPin set to true.
        ids.filter { it !in found }.forEach { id -> remoteApi.getById2(id, null, true)?.let { found[id] = it } }
        val result = ids.mapNotNull { found[it] }
        // Every found asset is written back, including those that were already in memory.
        touchAll(result)
        result
    }

    /** A page the database holds whole is served from there; any other page comes from the service. */
    override suspend fun getByCategory(categoryId: String, options: VodOptions): List<VodAssetDbo> = traced(logger, "getByCategoryId", EmptyListSupplier) {
        val stored = catalogApi.getByCategory(categoryId, options)
        // An empty stored page counts as not held, so a category that is truly empty is fetched
        // from the service every time.
        if (stored.isNotEmpty()) return@traced stored
        val list = remoteApi.getByCategory(categoryId, options)
        val tag = TagRequest.parse(categoryId).serviceTag
        // The stored page expires at the earliest syncTime in the list. For syncTimes 50 and 30,
        // expiry is 30, and an empty list gives 0.
        val expiry = list.minOfOrNull { it.syncTime } ?: 0L
        touchList(listOf(VodPutListByCategoryRequest(tag, CachePriority.Cms, categoryId, options, expiry, list)))
        list
    }

    override suspend fun getByIdPinCode(id: String, pinCode: String?): List<StreamDbo> = remoteApi.getByIdPinCode(id, pinCode)

    override suspend fun getByIdWithPin(id: String, pinCode: String?): List<StreamDbo> = remoteApi.getByIdWithPin(id, pinCode)

    override suspend fun getByStream(streamId: String, options: PlaybackDataOptions): PlaybackDataDbo? =
        remoteApi.getByStream(streamId, options)

    override suspend fun touchAll(list: Collection<VodAssetDbo>) {
        // Returning early means neither store is called for an empty list; touchList has no such
        // guard.
        if (list.isEmpty()) return
        memoryApi.put(list)
        catalogApi.touchAll(list)
    }

    override suspend fun touchList(list: List<VodPutListByCategoryRequest>) {
        memoryApi.put(list.flatMap { it.list })
        catalogApi.touchList(list)
    }

    override suspend fun clearCache() {
        memoryApi.clear()
        catalogApi.clearCache()
    }

    override suspend fun refreshAll() {
        catalogApi.refreshAll()
    }

    override suspend fun touchById(id: String) {
        memoryApi.deleteById(id)
        NameLookupContinuation(id)()
    }

    /**
     * This and refreshTag read and set the default service in memoryApi only; the database is not
     * involved.
     */
    override suspend fun getAssets(): String? = memoryApi.getDefaultService()

    override suspend fun refreshTag(tag: String) = memoryApi.setDefaultService(tag)

    companion object {
        private val logger = LoggerFactory.newLogger("VodAssetsApi_Combined")
    }
}

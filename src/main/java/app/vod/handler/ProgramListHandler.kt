package app.vod.handler

import android.os.Bundle
import app.asset.AssetLoader
import app.base2.ListBundleLoader
import app.expiry.ExpiringCache.ValidityCache

/**
 * Task that loads the assets listed under a cached reference.
 *
 * Input Bundle:
 * - ref: Reference for cache lookup
 * - tag: Cache tag for the reference
 * - enrichmentLevel: Enrichment level (default 2)
 */
class ProgramListHandler : ListBundleLoader() {

    private val channelRepository: AssetLoader by lazy {
        resolve(AssetLoader::class)
    }
    private val sessionRepository: ValidityCache by lazy {
        resolve(ValidityCache::class)
    }

    override suspend fun fetchList(bundle: Bundle): List<*>? {
        // A missing ref or tag yields an empty list, not null, and the cache is never queried.
        val ref = bundle.getModel("ref") ?: return emptyList<Any>()
        val tag = bundle.getString("tag") ?: return emptyList<Any>()
        // Defaults to enrichment level 2 when absent.
        val enrichmentLevel = bundle.getInt("enrichmentLevel", 2)
        val session = sessionRepository.load(ref, tag)
        // Each loaded asset is converted with toParcelable before being returned.
        return channelRepository
            .loadAssets(session.ids, enrichmentLevel)
            .map { it.toParcelable() }
    }
}

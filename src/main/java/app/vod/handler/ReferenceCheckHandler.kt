package app.vod.handler

import android.os.Bundle
import app.base2.BundleFlagTask
import app.expiry.ExpiringCache.ValidityCache

/**
 * Task that checks if a reference is still valid in the cache.
 *
 * Input Bundle:
 * - ref: Reference
 * - tag: Cache tag for the reference
 */
class ReferenceCheckHandler : BundleFlagTask() {

    private val checkRepository: ValidityCache by lazy {
        resolve(ValidityCache::class)
    }

    override suspend fun fetchFlag(bundle: Bundle): Boolean {
        // A missing ref or tag reports false without querying the cache, the same result as an
        // invalid reference.
        val ref = bundle.getModel("ref") ?: return false
        val tag = bundle.getString("tag") ?: return false
        return checkRepository.isValid(ref, tag)
    }
}

/*
 * Caches VOD profile data in memory per service tag, using one LRU cache for the current profile
 * id and one for the profile list. Setters store only data ranked above Memory, except that empty
 * lists are always stored. Getters return profiles marked as Memory. Each call yields first and is
 * timed through the logger.
 */
package app.vod.profile

import app.base2.CachePriority
import app.base2.LruCache
import app.logging.LoggerFactory
import app.vod3.VodProfileState
import app.tracing.benchmarkMethod
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield

class MemoryVodProfilesApi : VodServiceBase.NullImpl() {
    companion object {
        private val logger = LoggerFactory.newLogger("VodProfilesApi_Memory")
    }

    private val currentProfileIdStore = LruCache<CmsVodServiceTag, String?>()
    private val profilesStore = LruCache<CmsVodServiceTag, List<VodProfileState>>()

    override suspend fun setCurrentProfile(
        tag: CmsVodServiceTag,
        id: String,
        source: CachePriority,
    ) = logger.benchmarkMethod("setCurrentProfile") {
        yield()
        // Only values coming from a source above memory are cached
        if (source > CachePriority.Memory) {
            currentProfileIdStore.put(tag, id)
        }
    }

    override suspend fun getCurrentProfileId(tag: CmsVodServiceTag): String? {
        return logger.benchmarkMethod("getCurrentProfileId") {
            yield()
            currentProfileIdStore.get(tag)
        }
    }

    override suspend fun setProfiles(tag: CmsVodServiceTag, value: List<VodProfileState>) {
        logger.benchmarkMethod("setProfiles") {
            yield()
            if (value.isNotEmpty()) {
                // A non-empty list is kept only if at least one profile outranks Memory; a list of
                // all-Memory profiles is dropped, and any earlier entry stays.
                if (value.any { it.status > CachePriority.Memory }) {
                    profilesStore.put(tag, value)
                }
            } else {
                profilesStore.put(tag, value)
            }
        }
    }

    override suspend fun getProfiles(tag: CmsVodServiceTag): List<VodProfileState> {
        return logger.benchmarkMethod("getProfiles") {
            yield()
            // Every returned profile's status becomes Memory, so handing this list straight back
            // to setProfiles stores nothing unless it is empty.
            profilesStore.getOrDefault(tag, emptyList()).apply {
                forEach {
                    it.status = CachePriority.Memory
                }
            }
        }
    }

    override suspend fun clear() {
        logger.benchmarkMethod("clear") {
            yield()
            currentProfileIdStore.clear()
            profilesStore.clear()
        }
    }

}

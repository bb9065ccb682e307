package app.vod.profile

import app.base2.CachePriority
import app.vod3.VodProfileState
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodServiceProxy: VodServiceBase.DefaultImpl() {
    /**
     * Resolved on first garnevex call only, so other tags never trigger resolve. The delegate is
     * the GarneVex partner's profiles (its arguments are the garnevex service's, and the garnevex
     * catalogue is what a profile changes); the first commit named okkotv here, a CMS service
     * nothing of which reads a profile.
     */
    private val delegate by lazy {
        resolve(VodProfilesApi::class)
    }

    override suspend fun syncTag(tag: CmsVodServiceTag): List<VodProfileState>? {
        // Only garnevex is delegated; every other tag gets the base defaults.
        return when(tag) {
            CmsVodServiceTag.garnevex -> delegate.syncTag(tag)
            else -> super.syncTag(tag)
        }
    }

    override suspend fun refreshTag(tag: CmsVodServiceTag): String? {
        return when(tag) {
            CmsVodServiceTag.garnevex -> delegate.refreshTag(tag)
            else -> super.refreshTag(tag)
        }
    }

    /**
     * An override cannot redeclare the default, so source still defaults to Force.
     */
    override suspend fun setCurrentProfile(
        tag: CmsVodServiceTag,
        id: String,
        source: CachePriority
    ) {
        when(tag) {
            CmsVodServiceTag.garnevex -> delegate.setCurrentProfile(tag, id, source)
            else -> super.setCurrentProfile(tag, id, source)
        }
    }
}

/*
 * Adapts a profile service to the VOD service base. The current profile id comes from refreshed
 * auth, and the profile list endpoint is decoded and mapped into VodProfileState objects.
 * Switching profile fetches by id, refreshes favorites and cached service data, then loads the
 * default selection. The two read methods hand benchmarkFailing null or an empty list as their
 * alternate result.
 */
package app.vod.profile

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.base2.CachePriority
import app.logging.LoggerFactory
import app.tracing.benchmarkFailing
import app.tracing.benchmarkPassing
import app.tracing.runAsyncCaught
import app.vod.api.VodApi
import app.vod.data.VodRepository
import app.vod3.VodProfileState
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import vod.history.VodServiceOperations

class VodProfilesApi : VodServiceBase.DefaultImpl() {
    companion object {
        private val logger = LoggerFactory.newLogger("VodProfilesApi_Cms_GarneVex")
    }

    /**
     * Each dependency is resolved on first access, not when the object is constructed.
     */
    private val profileDatabase by lazy { getInjectedClass<GarneVexApi>() }
    private val profileMeta by lazy { getInjectedClass<VodRepository>() }
    private val selectedProfile by lazy { getInjectedClass<VodApi.SyncVodApi>() }
    private val favoritesApi by lazy { getInjectedClass<VodFavoritesApi.FavoriteRefresher>() }
    private val playbackApi by lazy { getInjectedClass<VodServiceOperations.ServiceCacheOperations>() }

    override suspend fun getCurrentProfileId(tag: CmsVodServiceTag): String? =
        logger.benchmarkFailing("getCurrentProfileId", { null }) {
            val auth = profileDatabase.refreshAuth()
            auth?.profileId
        }

    override suspend fun getProfiles(tag: CmsVodServiceTag): List<VodProfileState> =
        logger.benchmarkFailing("getProfiles", { emptyList() }) {
            val response = profileDatabase.sendTyped(
                ApiEndpoint.ProfileListEndpoint,
                serializer = ListSerializer(ProfileListItem.serializer())
            )

            // Each list item becomes one state: id goes to title, main to visible, child to
            // selected and fullname to plot. The avatar path passes through buildUrl, and every
            // entry is tagged with Cms priority.
            response.map {
                VodProfileState().apply {
                    title = it.id
                    visible = it.main
                    selected = it.child
                    plot = it.fullname
                    status = CachePriority.Cms
                    poster = profileMeta.buildUrl(it.avatar)
                }
            }
        }

    override suspend fun setCurrentProfile(tag: CmsVodServiceTag, id: String, source: CachePriority) =
        logger.benchmarkPassing("setCurrentProfile") {
            // Only sources ranked above Cms do any work; Cms or lower returns without contacting
            // the server.
            if (source > CachePriority.Cms) {
                profileDatabase.fetchVodById(id)

                // refresh favorites and cached service data concurrently, then wait for both
                arrayOf(
                    logger.runAsyncCaught { favoritesApi.refreshTag(tag) },
                    logger.runAsyncCaught { playbackApi.refreshTag(tag) }
                ).forEach { it.await() }

                // Runs only after both refreshes have been awaited.
                selectedProfile.fetchDefault().await()
            }
        }

    /**
     * One element of the profile list JSON, with "_id" mapped to id. Every field has a default, so
     * missing keys decode to empty or false; avatar may also be null.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_profiles.VodProfilesApi_Cms_GarneVex.ProfileListItem")
    private class ProfileListItem(
        @SerialName("_id")
        val id: String = "",
        val main: Boolean = false,
        val child: Boolean = false,
        val fullname: String = "",
        val avatar: String? = "",
    )
}

/*
 * Resolves the bundle's ids to cached EPG entities, fetches in one batch the channels they
 * reference, and turns each entity whose channel was found into an EpgAsset.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgAsset

class EpgAssetsByIdsFetcher : ListBundleLoader() {
    //region Dependencies
    private val catalogApi: EpgRepository.EnrichingEpgRepository by lazyInject()
    private val epgApi: ChannelRepository.RefreshableChannelRepository by lazyInject()
    //endregion Dependencies


    //region Overridden Methods
    override suspend fun fetchList(bundle: Bundle): List<EpgAsset>? {
        // A missing ids list yields null, not an empty list.
        val ids = bundle.getStringArrayList("ids") ?: return null

        val entities = catalogApi.getByIdsCached(ids).filterNotNull()
        // Only the keys are used, so entities that share a channel collapse into one requested
        // channel id.
        val entitiesByChannelId = entities.associateBy { it.channelId }
        val channels = epgApi.getChannelsByIds(entitiesByChannelId.keys)
        val channelsById = channels.associateBy { it.id }

        return entities.mapNotNull { entity -> channelsById[entity.channelId]?.let(entity::toEpgAsset) }
    }
    //endregion Overridden Methods
}

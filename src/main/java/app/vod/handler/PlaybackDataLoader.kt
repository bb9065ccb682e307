/*
 * Resolves playback data for an id by parsing it into an AssetRef and routing by asset type to the
 * EPG asset repository, the VOD by-ids API or the channel repository. The builder from the chosen
 * service is built, and any other type gives null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.AssetRef
import app.base2.ObjectBundleLoader
import app.asset2.AssetGroup
import app.asset2.AssetType
import app.epg6.EpgRepository.EnrichingEpgRepository
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.vod4.VodAssetsApi.ByIdsApi
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataOptions

class PlaybackDataLoader : ObjectBundleLoader() {
    private val assetService by lazy { get<EnrichingEpgRepository>() }
    private val vodService by lazy { get<ByIdsApi>() }
    private val epgService by lazy { get<RefreshableChannelRepository>() }
    override suspend fun fetchObject(bundle: Bundle): PlaybackData? {
        val id = bundle.getString("id", "")
        // Absent options fall back to a default PlaybackDataOptions, so each service gets a
        // non-null value.
        val opt = bundle.getParcelable<PlaybackDataOptions>("options") ?: PlaybackDataOptions()
        val ref = AssetRef.FACTORY.fromString(id)
        // Branches are tried top to bottom, so the first matching type decides the service.
        return when {
            ref.assetType == AssetType.EpgAsset -> {
                assetService.getPlaybackById(id, opt)
            }
            ref.assetType.group == AssetGroup.Vod -> {
                vodService.getByStream(id, opt)
            }
            (ref.assetType == AssetType.EpgChannel) -> {
                epgService.getPlaybackData(id, opt)
            }
            else -> null
        }?.build()
    }
}

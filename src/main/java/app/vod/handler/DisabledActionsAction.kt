/*
 * Finds the action ids that config disables for one asset of one service. It normalizes the asset
 * id by type and maps the service id to a cache key by asset group. It then decodes the JSON list
 * stored under disabled_actions and returns the actions of the first entry matching that key and
 * asset. Missing ids, an empty key, or absent or undecodable config give an empty list.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.AssetGroup
import app.asset2.AssetType
import app.asset2.toParcelableString
import app.base2.ListBundleLoader
import app.config.ConfigSource
import app.epg9.ArchiveAssets
import app.json2.JsonMapper
import app.vod11.SeasonRequest
import app.vod11.VodUtils
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.serializer

class DisabledActionsAction : ListBundleLoader() {

    private val lazyService = lazy { get(ConfigSource.KeyedSource::class) }

    private fun getService(): ConfigSource.KeyedSource = lazyService.value

    /**
     * Filter actions of the specified content.
     * @param arguments The data
     * @return List of 'disabled' action IDs
     */
  override suspend fun fetchList(arguments: Bundle): List<Any> {

        val serviceId = arguments.getString("service_id")

        if (serviceId.isNullOrEmpty()) {

            return emptyList()
        }

        var assetId = arguments.getString("asset_id")

        if (assetId.isNullOrEmpty()) {

            return emptyList()
        }

        // An absent asset_type falls back to the Unknown type's uid.
        val type: AssetType = AssetType.fromUid(
            arguments.getInt("asset_type", AssetType.Unknown.uid)
        )

        // Channel ids stay as given. EPG asset ids keep only their id part without the offset, and
        // VOD ids become the series id when the request has one, so every request of a series is
        // compared with the series id.
        if (type !== AssetType.EpgChannel) {

            if (type === AssetType.EpgAsset) {

                assetId = ArchiveAssets.splitIdAndOffset(assetId).first

            } else {

                val assetGroup = type.group

                if (assetGroup === AssetGroup.Vod) {

                    val seasonRequest = SeasonRequest.of(assetId)

                    assetId = if (seasonRequest.hasSeries()) seasonRequest.seriesId else seasonRequest.id
                }
            }
        }

        val cacheKey: String?

        val assetGroup = type.group

        if (assetGroup == AssetGroup.Vod) {

            cacheKey = VodUtils.serviceKey(CmsVodServiceTag.fromValue(serviceId))

        } else if (assetGroup === AssetGroup.Epg) {

            cacheKey = EpgCacheKeys.cacheKey(ChannelType.Companion.parse(serviceId))

        } else {

            // Assets outside the VOD and EPG groups use the raw service id as the key.
            cacheKey = serviceId
        }

        if (cacheKey.isNullOrEmpty()) {

            return emptyList()
        }

        val item = getService().fetchValue("disabled_actions")

        val encoded = item?.value

        if (encoded.isNullOrEmpty()) {

            return emptyList()
        }

        val actionsList = JsonMapper.decodeStringOrFallback(
            encoded ,
            serializer<List<DisabledActions>>() ,
            NullResultProvider.NONE
        ) ?: return emptyList()

        for (entry in actionsList) {

            if (cacheKey == entry.serviceId) {

                // An entry with an empty assetIds list applies to every asset of its service, and
                // only the first matching entry is used.
                if ((entry.assetIds).isEmpty() || (entry.assetIds).contains(assetId)) {

                    return entry.actionIds.map { toParcelableString(it) }
                }
            }
        }

        return emptyList()
    }

    /**
     * This is the decoder's fallback, so a failed decode yields null and the caller turns it into
     * an empty list.
     */
    private class NullResultProvider : () -> Nothing? {

        override fun invoke(): Nothing? {

            return null
        }

        companion object {
            val NONE = NullResultProvider()
        }
    }

}

/*
 * Builds the services info map for a config key by passing it to VodServiceInfoParser with the
 * null service tag; GarneVexApi passes it to configWithFallback.
 */
package api.garnevex

import app.vod11.VodServiceInfoParser
import com.selnolix.model.vod.service.CmsVodServiceTag

internal object VodServicesInfoLoader : (String) -> Map<String, String> {
    override fun invoke(key: String): Map<String, String> = loadServicesInfo(key)

    fun loadServicesInfo(key: String): Map<String, String> {
        return VodServiceInfoParser.parseServiceInfo(CmsVodServiceTag.nullTag, key)
    }
}

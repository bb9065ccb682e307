/*
 * Finds the first of a service tag's keys that holds a string in service-info JSON, and decodes
 * that string as a string-to-string map.
 */
package app.vod11

import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.vod.service.CmsVodServiceTag
import org.json.JSONException
import org.json.JSONObject

object VodServiceInfoParser {
    private val loggerLazy: Lazy<TaggedLogger> = lazy {
        LoggerFactory.forTag("VodServiceInfoUtils")
    }
    private val logger by loggerLazy

    fun parseServiceInfo(serviceTag: CmsVodServiceTag, serviceInfo: String): Map<String, String> {
        // Unparsable input is logged and left null. Every key lookup then misses, so the result is
        // an empty map.
        val jsonInfo = try {
            JSONObject(serviceInfo)
        } catch (e: JSONException) {
            logger.errorWith(e, "failed to parse service info")
            null
        }

        val jsonString = VodUtils.keysFor(serviceTag)
            .firstNotNullOfOrNull { key ->
                jsonInfo?.optString(key, null)
            } ?: return emptyMap()

        // If decoding fails or gives null, the result is also an empty map.
        return JsonMapper.decodeStringOrFallback<Map<String, String>?>(jsonString) { null } ?: emptyMap()
    }
}

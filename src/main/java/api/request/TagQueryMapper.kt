/*
 * Maps a string to a key-value map by parsing it as service info under the default service tag;
 * the object is private to this file.
 */
package api.request

import app.vod11.VodServiceInfoParser
import com.selnolix.model.vod.service.CmsVodServiceTag

private object TagQueryMapper : (String) -> Map<String, Any?> {
    override fun invoke(apiMethod: String): Map<String, Any?> =
        VodServiceInfoParser.parseServiceInfo(
            serviceTag = CmsVodServiceTag.defaultTag(),
            serviceInfo = apiMethod
        )
}

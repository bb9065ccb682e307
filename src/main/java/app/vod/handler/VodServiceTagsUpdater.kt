/*
 * Converts the bundle's service tag strings into CmsVodServiceTag values and passes each one that
 * has a value, in list order, to checkServiceTag on the service cache.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import com.selnolix.model.vod.service.CmsVodServiceTag
import vod.history.VodServiceOperations

class VodServiceTagsUpdater : UnitBundleLoader() {

    val tagService by lazy { get<VodServiceOperations.ServiceCacheOperations>() }

    override suspend fun fetchUnit(args: Bundle) {
        // If the list is absent, nothing is checked.
        val vodServiceTagsValue = args.getStringArrayList("service_tags") ?: return

        val vodServiceTags = vodServiceTagsValue
            .map { tag -> CmsVodServiceTag.fromValue(tag) }
            .filter { tag -> tag.hasValue() }

        vodServiceTags.forEach { tagService.checkServiceTag(it) }
    }
}

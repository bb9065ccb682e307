/*
 * Turns the "service_tag" bundle string into a CmsVodServiceTag, syncs it through the tag fetcher
 * and maps each result to a profile.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.vod.profile.VodServiceBase.TagFetcher
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Returns the profiles of the vod service tag from the bundle
 */
class ServiceTagListHandler : ListBundleLoader() {
	val tagService: TagFetcher by lazy {
		getService(TagFetcher::class)
	}

	override suspend fun fetchList(bundle: Bundle) = bundle.getString("service_tag", "").let { tagValue ->
		if (tagValue.isNullOrEmpty()) {
			// A missing or empty tag gives an empty list without calling the fetcher.
			listOf()
		} else {
			val tag = CmsVodServiceTag.fromValue(tagValue)
			// orEmpty turns a null sync result into an empty list before mapping.
			tagService.syncTag(tag).orEmpty().map { it.toProfile() }
		}
	}
}

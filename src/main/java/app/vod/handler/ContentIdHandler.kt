/*
 * Looks up the timeline ad tag URL for the bundle's content id, and returns null when the id is
 * absent or the URL is null or empty.
 */
package app.vod.handler

import android.os.Bundle
import ads.OverlayStore.CachedOverlayStore
import app.base2.StringBundleLoader

class ContentIdHandler : StringBundleLoader() {

    private val contentService: CachedOverlayStore by lazy { resolve() }

    override suspend fun fetchString(bundle: Bundle): String? {
        val contentId = bundle.getString("id") ?: return null
        val url = contentService.getImaTimelineAdTagUrl(contentId)?.url

        if (url.isNullOrEmpty()) {
            return null
        }

        return url
    }
}

/*
 * Refreshes the default service tag through the watch service obtained from the given API.
 */
package api.request

import com.selnolix.model.vod.service.CmsVodServiceTag

private suspend fun loadVodTag(api: IviApi) {
    val watchService = IviApi.watchServiceOf(api)
    val tag: CmsVodServiceTag = CmsVodServiceTag.defaultTag()
    watchService.refreshTag(tag)
}

/*
 * Deletes the tag through the store localStoreOf gives for this API.
 */
package vod.history

import com.selnolix.model.vod.service.CmsVodServiceTag

private suspend fun CombinedVodHistoryApi.deleteTagLocally(tag: CmsVodServiceTag) {
    localStoreOf(this).deleteTag(tag)
}

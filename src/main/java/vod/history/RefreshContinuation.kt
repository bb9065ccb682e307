/*
 * Calls refreshTag on this API with a null tag, nothing else.
 */
package vod.history

private suspend fun CombinedVodHistoryApi.refreshAllTags() {
    refreshTag(null)
}

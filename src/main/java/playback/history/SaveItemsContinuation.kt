/*
 * Passes the given content states to the putItems method of the API's epgDb.
 */
package playback.history

import app.content2.ContentState

internal suspend fun saveItems(
    api: playback.history.RemoteHistoryApi,
    items: ArrayList<ContentState>
) {
    api.epgDb.putItems(items)
}

/*
 * Turns each external extra into a request with buildRequest and stores the whole list through the
 * DAO in one put call.
 */
package app.dashboard.assets

import app.vod11.VodExternalExtra
import app.vod6.VodExtraApi

internal suspend fun syncAssets(
    dao: VodExtraApi,
    entities: ArrayList<VodExternalExtra>
): Unit {
    val values = entities
        .map(VodExternalExtra::buildRequest)
    dao.put(values)
}

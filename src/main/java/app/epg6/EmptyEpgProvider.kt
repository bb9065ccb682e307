/*
 * Zero-argument supplier that always yields null instead of an EpgAssetEntity.
 */
package app.epg6

import app.epg12.EpgAssetEntity

private object EmptyEpgProvider : () -> EpgAssetEntity? {
    override fun invoke(): EpgAssetEntity? = null
}

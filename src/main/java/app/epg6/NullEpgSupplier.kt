package app.epg6

import app.epg12.EpgAssetEntity

/**
 * Function object that always answers with no EpgAssetEntity, returning null.
 */
private object NullEpgSupplier : () -> EpgAssetEntity? {
    override fun invoke(): EpgAssetEntity? = null
}

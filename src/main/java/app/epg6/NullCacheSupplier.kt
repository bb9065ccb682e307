package app.epg6

import app.epg12.EpgAssetEntity

/**
 * Supplier whose invoke always returns null instead of an EpgAssetEntity.
 */
private object NullCacheSupplier : () -> EpgAssetEntity? {
    override fun invoke(): EpgAssetEntity? = null
}

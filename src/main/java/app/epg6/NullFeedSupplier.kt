package app.epg6

import app.epg12.EpgAssetEntity

/**
 * Supplier that returns null for each request of an EpgAssetEntity.
 */
private object NullFeedSupplier : () -> EpgAssetEntity? {
    override fun invoke(): EpgAssetEntity? = null
}

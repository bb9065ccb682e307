package app.epg6

import app.epg12.EpgAssetEntity

/**
 * Zero-argument function object that yields a null EpgAssetEntity on every call.
 */
private object NullChannelSupplier : () -> EpgAssetEntity? {
    override fun invoke(): EpgAssetEntity? = null
}

package app.vod.loader

import app.vod7.VodManager
import com.selnolix.model.vod.VodAsset
import io.reactivex.Maybe

/**
 * Loads one VOD asset by id with the PIN given (none when null or empty); the asset comes back
 * carrying that PIN. A parental-control refusal reaches the caller as a CloudException.
 */
@Suppress("UNCHECKED_CAST")
fun fetchVodAssetByIdWithPin(id: String?, pinCode: String?): Maybe<VodAsset> =
    VodManager.fetchVodAssetById(id, pinCode) as Maybe<VodAsset>

/** The retry after a parental-control refusal: the same load with the PIN the user saved. */
fun fetchVodAssetByIdWithFallback(id: String?, pinCode: String?): Maybe<VodAsset> =
    fetchVodAssetByIdWithPin(id, pinCode)

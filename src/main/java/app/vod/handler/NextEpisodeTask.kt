/*
 * Fetches the asset named by "episode_id" with the "protected_code" argument, then fetches and
 * returns its season asset as a parcelable.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.AssetType
import app.base2.ObjectBundleLoader
import app.vod4.VodAssetsApi

class NextEpisodeTask : ObjectBundleLoader() {

    private val client: VodAssetsApi.ByIdsApi by lazy {
        get(VodAssetsApi.ByIdsApi::class)
    }

    override suspend fun fetchObject(args: Bundle): Any? {
        val assetId = args.getString("episode_id", "")
        val protectedCode = args.getString("protected_code", "")
        val restAsset = client.getById(assetId, protectedCode)

        // A null result or any non-episode type throws rather than returning null; a missing
        // season returns null.
        if (restAsset?.assetType != AssetType.Episode)
            throw IllegalArgumentException("Can`t fetch next episode for asset which isn`t episode: $restAsset")

        val seasonAsset = restAsset?.let { client.getById(it.seasonId, protectedCode) } ?: return null

        return seasonAsset.toParcelable()
    }

}

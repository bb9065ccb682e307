package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod4.VodAssetsApi.ByIdsApi

/**
 * [ObjectBundleLoader] which uses [ByIdsApi.getByIdWithOptions].
 *
 * Options:
 * id(String);
 * update(bool): passed as the force flag;
 * pinCode(String);
 * enrichment_level(int), 2 by default: enrichment is enabled from level 2 on;
 */
class EpisodeHandler : ObjectBundleLoader() {

    private val vodService: ByIdsApi by lazy { resolveByClass(ByIdsApi::class.java) }

    override suspend fun fetchObject(bundle: Bundle): Any? {
        val id = bundle.getString("id", "")
        val force = bundle.getBoolean("update", false)
        val pinCode = bundle.getString("pinCode", null)
        val options = bundle.getInt("enrichment_level", 2)
        val enrichment = options >= 2
        return vodService.getByIdWithOptions(id!!, pinCode, force, enrichment, options)?.toParcelable()
    }
}

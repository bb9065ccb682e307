package app.vod.assets

import app.api2.ApiCommand
import app.logging.LoggerFactory
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import com.selnolix.cms.base.exceptions.CloudException

class TorrovoVodUtils : VodUtils() {
    private val serviceLazy = lazy { resolve(VodService::class) }
    val service: VodService
        get() = serviceLazy.value

    suspend fun getVodById(id: String, block: suspend (ApiCommand) -> Unit): VodExternalExtra? {
        return loadVodById(id, block)?.second
    }

    /**
     * Returns null without running block when the extra is missing or has no fetch method or path;
     * otherwise block receives a command built from them.
     */
    suspend fun loadVodById(id: String, block: suspend (ApiCommand) -> Unit): Pair<Unit, VodExternalExtra>?  {
        val extra = extraService.getById(id) ?: return null
        val external = VodExternalExtra.fromExtra(extra) ?: return null
        val method = external.assetFetchMethod
        if (method.isNullOrEmpty()) return null
        val path = external.assetFetchPath
        if (path.isNullOrEmpty()) return null
        val params = external.assetsFetchParams

        val cmd = ApiCommand(method, path, false, "vod_get_by_id", params)

        try {
            val result = block(cmd)
            // The extra is saved only after block returns without throwing.
            saveVodExtra(extra)

            return (result to external)

        } catch (e: CloudException) {
            // A CloudException is reported against this id, then rethrown so callers still see it.
            handleUnsupportedMethod(id, e)
            throw e
        }
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("TorrovoVodUtils")
    }
}

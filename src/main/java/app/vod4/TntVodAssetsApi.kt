/*
 * Runs the inherited stream lookup inside benchmark("getStreams"), yielding once first, then
 * overwrites each returned stream's extra title with a random UUID string.
 */
package app.vod4

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.UUID

class TntVodAssetsApi : PelleLixService() {
    private val logger2: TaggedLogger = LoggerFactory.forTag("VodAssetsApi_Torrovo_Tnt")

    override fun getLogger2(): TaggedLogger = logger2

    override suspend fun getStreams(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> {
        return benchmark("getStreams") {
            // Lets other coroutines run, and lets a cancelled caller stop, before the lookup
            // starts.
            yield()
            // The passed tag is ignored; this API always queries the panarm service.
            super.getStreams(id, pinCode, CmsVodServiceTag.panarm).onEach {
                // Every call gives each stream a fresh title, so titles differ between streams and
                // between calls.
                it.extra.title = UUID.randomUUID().toString()
            }
        }
    }
}

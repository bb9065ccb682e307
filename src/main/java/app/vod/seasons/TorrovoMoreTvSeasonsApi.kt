/*
 * Inherits all VodSeasonsApi behaviour and only supplies its own MoreTv logging tag.
 */
package app.vod.seasons

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoMoreTvSeasonsApi : VodSeasonsApi() {

    override val logger: TaggedLogger = LoggerFactory.forTag("VodSeasonsApi_Torrovo_MoreTv")
}
